/*
 * Watches the flip's progress and, once it passes the midpoint, switches the grid layout a single
 * time per flip. It uses the activity's flipped flag, which onClick clears before starting the
 * animation.
 */
package com.briteza.module.module_goods.goods_daily_new;

import com.briteza.animation.FlipAnimation;

class FlipProgressListener implements FlipAnimation.FlipListener {
    final DailyNewActivity activity;

    FlipProgressListener(DailyNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(float progress) {
        // 翻转过半时切换列表显示模式
        if ((progress > 0.5f) && (!activity.flipped)) {
            activity.toggleGridMode();
            activity.flipped = true;
        }
    }
}
