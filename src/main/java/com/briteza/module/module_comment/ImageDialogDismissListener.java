/*
 * Takes the photo picker popup view off its parent once the dialog showing it closes, so that
 * ReviewImageClickListener can put the same view into a fresh dialog next time.
 */
package com.briteza.module.module_comment;

import android.content.DialogInterface;
import android.view.ViewGroup;

class ImageDialogDismissListener implements DialogInterface.OnDismissListener {
    final ReviewImageClickListener parent;

    ImageDialogDismissListener(ReviewImageClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.parent.activity.photoPopupView != null) {
            // A view can have only one parent, and Android throws if a view that still has one is
            // added again, so the detach must happen on every dismiss.
            synchronized (this.parent.activity.photoPopupView) {
                ((ViewGroup) this.parent.activity.photoPopupView.getParent()).removeView(this.parent.activity.photoPopupView);
            }
        }
    }
}
