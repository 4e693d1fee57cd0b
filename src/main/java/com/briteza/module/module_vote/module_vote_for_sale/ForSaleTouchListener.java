/*
 * Detects vertical swipes on the grid to show or hide the tab bar. It compares the raw screen Y at
 * touch-down with the Y at touch-up. A move of more than 50 px toward the bottom shows hidden
 * tabs, and more than 50 px toward the top hides visible ones. It returns false, so the grid still
 * gets the events for scrolling and clicks.
 */
package com.briteza.module.module_vote.module_vote_for_sale;

import android.view.MotionEvent;
import android.view.View;

import com.briteza.module.module_vote.MyVoteFragment;
import com.briteza.util.LogUtil;

class ForSaleTouchListener implements View.OnTouchListener {
    private float downY;
    final ForSaleFragment fragment;

    ForSaleTouchListener(ForSaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                fragment.touchDragging =true;
                // Raw Y is in screen coordinates, so it does not shift as the grid scrolls under
                // the finger.
                downY = event.getRawY();
                LogUtil.logInfo("setOnTouchListener", "MotionEvent.ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:
                if(fragment.touchDragging){
                    fragment.touchDragging = false;
                    // E.g. downY 400: release at 460 (>450) shows, release at 340 (390<400) hides,
                    // release at 420 does nothing.
                    if(event.getRawY() > downY + 50 && !MyVoteFragment.tabsVisible){
                        fragment.tabListener.onTabsShow();
                    }else if(event.getRawY() + 50 < downY && MyVoteFragment.tabsVisible){
                        fragment.tabListener.onTabsHide();
                    }
                }
                LogUtil.logInfo("setOnTouchListener", "MotionEvent.ACTION_MOVE");
                break;
        }
        return false;
    }
}
