package com.briteza.module.module_photo_upload;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handler of the description field: while a finger is on it, the page does not take the
 * scroll, so the multi-line text scrolls inside the field.
 */
class DescriptionTouchListener implements View.OnTouchListener {
    final PhotoUploadActivity activity;

    DescriptionTouchListener(PhotoUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean released = event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL;
        // Down and move keep the parent from intercepting; up or cancel hands scrolling back to
        // the page.
        v.getParent().requestDisallowInterceptTouchEvent(!released);
        // Returning false lets the field still handle the event itself.
        return false;
    }
}
