/*
 * Watches for a downward drag on a view. When the finger ends more than 50 px below where it went
 * down, it turns the owner's pull-to-refresh back on and reloads the first page.
 */
package com.briteza.module.module_vote.module_vote_vote;

import android.view.MotionEvent;
import android.view.View;

class PickedPullDownTouchListener implements View.OnTouchListener {
    final PickedFragment owner;

    float touchStartY = 0;

    PickedPullDownTouchListener(PickedFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchStartY = event.getY();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Example: down at y=100 and up at y=160 passes, since 160 > 150. A cancel is
                // judged the same way as a lift.
                if(event.getY() > (touchStartY + 50)){
                    owner.refreshLayout.setEnabled( true );
                    owner.loadPage(true);
                }
                break;
            }
        }
        // Returning true consumes every event, so the view's own touch handling never runs.
        return true;
    }
}
