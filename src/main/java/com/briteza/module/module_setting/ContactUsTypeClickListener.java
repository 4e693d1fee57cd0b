/*
 * Opens the message-type list dialog when the contact form's type field is clicked, by calling
 * showTypeDialog on the activity.
 */
package com.briteza.module.module_setting;

import android.view.View;

class ContactUsTypeClickListener implements View.OnClickListener {
    final ContactUSActivity activity;

    ContactUsTypeClickListener(ContactUSActivity activityInstance) {
        activity = activityInstance;
    }

    @Override
    public void onClick(View v) {
        activity.showTypeDialog();
    }
}
