/*
 * Finishes ContactUSActivity when a button of the confirmation dialog shown after a successful
 * send is clicked, no matter which button it was.
 */
package com.briteza.module.module_setting;

import android.content.DialogInterface;

class ContactUsSuccessDialogListener implements DialogInterface.OnClickListener {
    final ContactUSActivity activity;

    ContactUsSuccessDialogListener(ContactUSActivity activityInstance) {
        activity = activityInstance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
