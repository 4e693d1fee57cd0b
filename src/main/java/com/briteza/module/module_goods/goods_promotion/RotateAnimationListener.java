/*
 * Swaps the goods grid between one and two columns once the flip animation passes its midpoint;
 * layoutSwitched, which onClick clears before each run, stops later ticks from toggling again.
 */
package com.briteza.module.module_goods.goods_promotion;

import com.briteza.animation.FlipAnimation;

class RotateAnimationListener implements FlipAnimation.FlipListener {
    final PromotionGoodsActivity activity;

    RotateAnimationListener(PromotionGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(float interpolatedTime) {
        if (interpolatedTime > 0.5 && !activity.layoutSwitched) {
            activity.toggleColumns();
            activity.layoutSwitched = true;
        }
    }
}
