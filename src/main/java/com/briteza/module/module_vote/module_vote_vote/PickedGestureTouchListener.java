/*
 * Forwards every touch on the view it is attached to into the owning PickedFragment's
 * gestureDetector and returns whether the detector consumed it.
 */
package com.briteza.module.module_vote.module_vote_vote;

import android.view.MotionEvent;
import android.view.View;

class PickedGestureTouchListener implements View.OnTouchListener {
    final PickedFragment owner;

    PickedGestureTouchListener(PickedFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return owner.gestureDetector.onTouchEvent(event);
    }
}
