/*
 * Finishes the FeedBackActivity it holds when the dialog it is set on is cancelled, so cancelling
 * that dialog also closes the screen.
 */
package com.briteza.module.module_setting;

import android.content.DialogInterface;

class FeedBackDialogCancelListener implements DialogInterface.OnCancelListener {
    final FeedBackActivity activity;

    FeedBackDialogCancelListener(FeedBackActivity activityInstance) {
        activity = activityInstance;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
