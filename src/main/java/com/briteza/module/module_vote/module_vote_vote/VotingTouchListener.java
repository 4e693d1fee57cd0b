/*
 * Pull-down detector for the voting fragment: when a touch ends or is cancelled more than 50
 * pixels below where it started, it calls loadPage(true).
 */
package com.briteza.module.module_vote.module_vote_vote;

import android.view.MotionEvent;
import android.view.View;

class VotingTouchListener implements View.OnTouchListener {
    final VotingFragment fragment;
    float startY = 0;

    VotingTouchListener(VotingFragment fragment) {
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
                if (event.getY() > startY + 50 /*to prevent trigger on simple touch*/) {
                    fragment.loadPage(true);
                }
                break;
        }
        // Returns true for every event, so the view's own touch handling never sees these touches.
        return true;
    }
}
