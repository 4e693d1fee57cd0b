/*
 * Turns the grid's paging events into page requests: a refresh restarts from page 1, while
 * load-more and retry each advance the activity's page index by one before calling requestPage.
 */
package com.briteza.module.module_goods.goods_promotion;

import com.briteza.widget.PageLoadListener;

class GoodsLoadMoreListener implements PageLoadListener {
    final PromotionGoodsActivity activity;

    GoodsLoadMoreListener(PromotionGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.pageIndex++;
        activity.requestPage();
    }

    @Override
    public void onRefresh() {
        activity.pageIndex = 1;
        activity.requestPage();
    }

    @Override
    public void onLoadMore() {
        activity.pageIndex++;
        activity.requestPage();
    }
}
