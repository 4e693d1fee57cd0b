/*
 * Touch listener that toggles the tabs from vertical swipes on the voting list: ending more than
 * 50 pixels below the down point shows hidden tabs, ending more than 50 above hides shown ones.
 */
package com.briteza.module.module_vote.module_vote_vote;

import android.view.MotionEvent;
import android.view.View;

import com.briteza.module.module_vote.MyVoteFragment;

class VotingSwipeTouchListener implements View.OnTouchListener {

    final VotingFragment fragment;
    private float downY;

    VotingSwipeTouchListener(VotingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.swipeArmed = true;
                // Raw screen Y keeps the down and up positions in one coordinate system; for
                // example, down at 300 and up at 360 passes the 350 threshold.
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Acts only after a down seen by this listener; clearing the flag makes each
                // gesture toggle at most once.
                if (fragment.swipeArmed) {
                    fragment.swipeArmed = false;
                    if (event.getRawY() > downY + 50 && !MyVoteFragment.tabsVisible) {
                        fragment.listener.onTabsShow();
                    } else if (event.getRawY() + 50 < downY && MyVoteFragment.tabsVisible) {
                        fragment.listener.onTabsHide();
                    }
                }
                break;
        }
        // Returning false leaves the event to the view, so normal touch handling still runs.
        return false;
    }
}
