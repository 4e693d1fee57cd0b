/*
 * Swaps the search grid's column layout midway through a flip animation.
 */
package com.briteza.module.module_goods.goods_search;

import com.briteza.animation.FlipAnimation;

class FlipAnimationListener implements FlipAnimation.FlipListener {

    final SearchActivity activity;

    FlipAnimationListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(float progress) {
        // Only the first progress report above 0.5 toggles; the flipped flag, cleared when a flip
        // starts, blocks the rest.
        if (progress > 0.5 && !activity.flipped) {
            activity.toggleColumns();
            activity.flipped = true;
        }
    }
}
