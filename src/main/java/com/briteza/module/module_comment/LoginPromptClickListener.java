/*
 * Handles the buttons of MyOrderReviewActivity's prompt dialogs. A dialog of type 1 sends the user
 * to LoginActivity for a result; any other type closes the activity.
 */
package com.briteza.module.module_comment;

import android.content.DialogInterface;
import android.content.Intent;

import com.briteza.module.module_my_account.account_manager.LoginActivity;

class LoginPromptClickListener implements DialogInterface.OnClickListener {
    final MyOrderReviewActivity activity;
    private final int dialogType;

    LoginPromptClickListener(MyOrderReviewActivity activity, int dialogType) {
        this.activity = activity;
        this.dialogType = dialogType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.dialogType == 1) {
            Intent intent = new Intent(this.activity, LoginActivity.class);
            // loginRequestCode is the code the activity checks when the login result comes back.
            this.activity.startActivityForResult(intent, this.activity.loginRequestCode);
            return;
        }
        this.activity.finish();
    }
}
