/*
 * Animation callback for GoodsDetailActivity that acts only at the end of an animation, setting
 * the activity's mFirstImageFrm to GONE; the start and repeat callbacks are left empty.
 */
package com.briteza.module.module_goods.goods_detail;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the flying first image again once it has reached the cart.
 */
class CartAnimationListener implements Animation.AnimationListener {
    /**
     * Held only so the end callback can reach the activity's mFirstImageFrm field directly.
     */
    final GoodsDetailActivity activity;

    CartAnimationListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.mFirstImageFrm.setVisibility(View.GONE);
    }
}
