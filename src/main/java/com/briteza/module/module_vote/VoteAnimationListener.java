/*
 * Completes MyVoteFragment's slide animation: when it ends, the animated offset becomes a real
 * layout position for the target view. The tab bar is then shown or hidden according to the
 * direction.
 */
package com.briteza.module.module_vote;

import android.view.View;
import android.view.animation.Animation;

class VoteAnimationListener implements Animation.AnimationListener {

    final MyVoteFragment fragment;
    private final View target;
    private final boolean showOnEnd;
    private final float endY;
    private final float startY;

    VoteAnimationListener(MyVoteFragment fragment, View target, boolean showOnEnd, float endY, float startY) {
        this.fragment = fragment;
        this.target = target;
        this.showOnEnd = showOnEnd;
        this.endY = endY;
        this.startY = startY;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        int x = target.getLeft();
        int y;
        if (showOnEnd) {
            // endY - startY is the travel. Showing goes from -h to 0: travel h, minus h, leaves top
            // unchanged.
            y = target.getTop() + ((int) (endY - startY)) - fragment.tabLayout.getMeasuredHeight();
        } else {
            y = target.getTop() + ((int) (endY - startY));
        }
        int width = target.getWidth();
        int height = target.getHeight();
        // Cleared before layout so the fill-after transform is not applied again on top of the new
        // position.
        target.clearAnimation();
        // Keeps the view's current width and height, moving only its top edge.
        target.layout(x, y, x + width, y + height);
        // Showing sets the bar VISIBLE; hiding sets it GONE, so it takes no space.
        if (showOnEnd) fragment.tabLayout.setVisibility(View.VISIBLE);
        else fragment.tabLayout.setVisibility(View.GONE);
    }
}
