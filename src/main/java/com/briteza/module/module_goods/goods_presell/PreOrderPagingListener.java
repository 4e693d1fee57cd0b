/*
 * Maps the grid's paging callbacks onto the activity: each sets the page counter and then calls
 * reloadData.
 */
package com.briteza.module.module_goods.goods_presell;

import com.briteza.widget.PageLoadListener;

class PreOrderPagingListener implements PageLoadListener {

    final PreOrderActivity activity;

    PreOrderPagingListener(PreOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        // Retry increments because a failed request has already reset page from the loaded item
        // count.
        activity.page++;
        activity.reloadData();
    }

    @Override
    public void onRefresh() {
        activity.page = 1;
        activity.reloadData();
    }

    @Override
    public void onLoadMore() {
        activity.page++;
        activity.reloadData();
    }
}
