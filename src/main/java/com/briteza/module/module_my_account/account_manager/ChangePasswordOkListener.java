/*
 * A click on any dialog button sets the activity's resultCode as its result and then finishes the
 * activity.
 */
package com.briteza.module.module_my_account.account_manager;

import android.content.DialogInterface;

class ChangePasswordOkListener implements DialogInterface.OnClickListener {
    final ChangePasswordActivity activity;

    ChangePasswordOkListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.setResult(this.activity.resultCode);
        this.activity.finish();
    }
}
