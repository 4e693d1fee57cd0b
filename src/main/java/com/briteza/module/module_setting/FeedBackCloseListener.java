/*
 * Finishes the FeedBackActivity it holds whenever the view it is set on is clicked.
 */
package com.briteza.module.module_setting;

import android.view.View;

class FeedBackCloseListener implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedBackCloseListener(FeedBackActivity activityInstance) {
        activity = activityInstance;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
