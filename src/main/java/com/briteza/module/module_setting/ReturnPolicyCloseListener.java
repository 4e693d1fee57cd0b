/*
 * Finishes the ReturnPolicyActivity it holds whenever the view it is set on is clicked, closing
 * that screen.
 */
package com.briteza.module.module_setting;

import android.view.View;

class ReturnPolicyCloseListener implements View.OnClickListener {
    final ReturnPolicyActivity activity;

    ReturnPolicyCloseListener(ReturnPolicyActivity activityInstance) {
        activity = activityInstance;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
