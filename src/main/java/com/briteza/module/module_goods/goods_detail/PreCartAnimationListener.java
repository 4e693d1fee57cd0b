/*
 * Animation callback for PreGoodsDetailActivity that acts only at the end of an animation, setting
 * the activity's firstImageLayout to GONE; the start and repeat callbacks are left empty.
 */
package com.briteza.module.module_goods.goods_detail;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the flying first image again once it has reached the cart.
 */
class PreCartAnimationListener implements Animation.AnimationListener {
    /**
     * Held only so the end callback can reach the activity's firstImageLayout field directly.
     */
    final PreGoodsDetailActivity activity;

    PreCartAnimationListener(PreGoodsDetailActivity activity) {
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
        activity.firstImageLayout.setVisibility(View.GONE);
    }
}
