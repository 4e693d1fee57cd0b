/*
 * Shows or hides the parent tabs after a vertical drag on the grid, comparing the raw Y at touch
 * down with the raw Y at touch up.
 */
package com.briteza.module.module_vote.module_vote_pre_order;

import android.view.MotionEvent;
import android.view.View;

import com.briteza.module.module_vote.MyVoteFragment;

/**
 * 触摸监听
 */
class PreOrderTouchListener implements View.OnTouchListener {

    final PreOrderFragment fragment;
    /**
     * Raw screen Y of the last ACTION_DOWN.
     */
    private float downY;

    PreOrderTouchListener(PreOrderFragment preOrderFragment) {
        fragment = preOrderFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // Only down and up matter; a move changes nothing.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.touchActive = true;
                downY = motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (fragment.touchActive) {
                    fragment.touchActive = false;
                    // A threshold of 50 pixels: down at 300 and up at 400 is a drag down (400 >
                    // 350) and shows hidden tabs; up at 200 (200 + 50 < 300) hides visible tabs.
                    if (motionEvent.getRawY() > downY + 50 && !MyVoteFragment.tabsVisible) {
                        fragment.voteListener.onTabsShow();
                    } else if (motionEvent.getRawY() + 50 < downY && MyVoteFragment.tabsVisible) {
                        fragment.voteListener.onTabsHide();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }

        // Returning false lets the grid still handle scrolling and item clicks.
        return false;

    }
}
