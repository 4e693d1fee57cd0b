/*
 * Forwards every touch on its view to the winner fragment's gesture detector and reports the event
 * consumed only when the detector does.
 */
package com.briteza.module.module_vote.module_vote_vote;

import android.view.MotionEvent;
import android.view.View;

class WinnerTouchListener implements View.OnTouchListener {
    final WinnerFragment fragment;

    WinnerTouchListener(WinnerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return fragment.gestureDetector.onTouchEvent(event);
    }
}
