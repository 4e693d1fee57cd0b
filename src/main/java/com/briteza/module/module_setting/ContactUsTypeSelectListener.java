/*
 * Puts the type chosen in the list dialog into the contact form, and shows the order-number row
 * only for the setting_contact_us_type_aft label, which submitMessage then requires.
 */
package com.briteza.module.module_setting;

import android.content.DialogInterface;
import android.view.View;

import com.briteza.R;

class ContactUsTypeSelectListener implements DialogInterface.OnClickListener {
    final ContactUSActivity activity;

    ContactUsTypeSelectListener(ContactUSActivity activityInstance) {
        activity = activityInstance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog index which starts at 0 while typeOptions keys start at 1, so which=1 maps to
        // key 2, the _aft label.
        activity.typeField.setText(activity.typeOptions.get((which + 1)));
        if (activity.typeOptions.get((which + 1)).equals(activity.getResources().getString(R.string.setting_contact_us_type_aft))) {
            activity.orderNoLayout.setVisibility(View.VISIBLE);
        } else {
            activity.orderNoLayout.setVisibility(View.GONE);
        }
    }
}
