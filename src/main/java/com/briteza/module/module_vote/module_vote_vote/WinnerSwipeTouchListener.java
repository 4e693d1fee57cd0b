/*
 * Pull-down detector for the winner fragment: a touch that ends or is cancelled more than 50
 * pixels below its start calls loadPage(true).
 */
package com.briteza.module.module_vote.module_vote_vote;

import android.view.MotionEvent;
import android.view.View;

class WinnerSwipeTouchListener implements View.OnTouchListener {
    final WinnerFragment fragment;
    float startY = 0;

    WinnerSwipeTouchListener(WinnerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // For example, start 100 and end 160 exceeds 150 and loads, while ending at 150
                // does not.
                if (event.getY() > startY + 50 /*to prevent trigger on simple touch*/) {
                    fragment.loadPage(true);
                }
                break;
        }
        return true;
    }
}
