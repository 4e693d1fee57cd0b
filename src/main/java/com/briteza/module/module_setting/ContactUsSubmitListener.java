/*
 * Passes clicks on the contact screen's send button to submitMessage, which checks the form before
 * any request is sent.
 */
package com.briteza.module.module_setting;

import android.view.View;

class ContactUsSubmitListener implements View.OnClickListener {
    final ContactUSActivity activity;

    ContactUsSubmitListener(ContactUSActivity activityInstance) {
        activity = activityInstance;
    }

    @Override
    public void onClick(View v) {
        activity.submitMessage();
    }
}
