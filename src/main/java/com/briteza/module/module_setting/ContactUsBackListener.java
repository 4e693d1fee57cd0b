/*
 * Closes ContactUSActivity when clicked; the activity binds it to its action bar's left button and
 * passes itself in at construction.
 */
package com.briteza.module.module_setting;

import android.view.View;

class ContactUsBackListener implements View.OnClickListener {
    final ContactUSActivity activity;

    ContactUsBackListener(ContactUSActivity activityInstance) {
        activity = activityInstance;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
