/*
 * Keeps the promotion page's banner image in step with the goods grid: each scroll distance the
 * grid reports moves the banner up by that amount, so it appears to scroll with the content.
 */
package com.briteza.module.module_goods.goods_promotion;

import android.widget.AbsListView;

import com.briteza.util.animation.ViewAnimationUtils;
import com.briteza.widget.DF_GridView;

class GoodsGridScrollListener implements DF_GridView.GridScrollListener {
    final PromotionGoodsActivity activity;

    GoodsGridScrollListener(PromotionGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollDistance(int distance) {
        ViewAnimationUtils.translateY(activity.bannerImage, -distance);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }
}
