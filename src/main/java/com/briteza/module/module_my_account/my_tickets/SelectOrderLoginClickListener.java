package com.briteza.module.module_my_account.my_tickets;

import android.content.DialogInterface;
import android.content.Intent;

import com.briteza.module.module_my_account.account_manager.LoginActivity;

/**
 * On the login dialog, error codes 1 and 303 send the user to login, with request code 256. Any
 * other code just closes the dialog.
 */
class SelectOrderLoginClickListener implements DialogInterface.OnClickListener {
    final SelectOrderActivity activity;

    private final int errorCode;

    SelectOrderLoginClickListener(SelectOrderActivity activity, int errorCode) {
        this.activity = activity;
        this.errorCode = errorCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (errorCode == 1
                || errorCode == 303) {
            Intent intent = new Intent(this.activity, LoginActivity.class);
            this.activity.startActivityForResult(intent, 256);
        }
    }
}
