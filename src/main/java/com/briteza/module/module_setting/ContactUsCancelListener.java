/*
 * Finishes ContactUSActivity when the success confirmation dialog is cancelled, which is the same
 * outcome as pressing its button.
 */
package com.briteza.module.module_setting;

import android.content.DialogInterface;

class ContactUsCancelListener implements DialogInterface.OnCancelListener {
    final ContactUSActivity activity;

    ContactUsCancelListener(ContactUSActivity activityInstance) {
        activity = activityInstance;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
