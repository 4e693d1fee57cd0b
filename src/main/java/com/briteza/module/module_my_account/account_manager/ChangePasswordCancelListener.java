/*
 * Cancelling the dialog sets the activity's resultCode as its result and finishes it, exactly as
 * the OK listener does.
 */
package com.briteza.module.module_my_account.account_manager;

import android.content.DialogInterface;

class ChangePasswordCancelListener implements DialogInterface.OnCancelListener {
    final ChangePasswordActivity activity;

    ChangePasswordCancelListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.setResult(this.activity.resultCode);
        this.activity.finish();
    }
}
