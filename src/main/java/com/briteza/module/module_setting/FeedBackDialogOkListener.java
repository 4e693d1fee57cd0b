/*
 * Finishes the FeedBackActivity it holds when any button of the dialog it is set on is clicked;
 * the which argument is ignored.
 */
package com.briteza.module.module_setting;

import android.content.DialogInterface;

class FeedBackDialogOkListener implements DialogInterface.OnClickListener {
    final FeedBackActivity activity;

    FeedBackDialogOkListener(FeedBackActivity activityInstance) {
        activity = activityInstance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
