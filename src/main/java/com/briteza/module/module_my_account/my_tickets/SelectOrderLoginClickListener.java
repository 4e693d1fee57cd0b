package com.briteza.module.module_my_account.my_tickets;

import android.content.DialogInterface;
import android.content.Intent;

import com.briteza.module.module_my_account.account_manager.LoginActivity;

/**
 * On the login dialog, dialog types 1 and 303 send the user to login, with request code 256. Any
 * other type just closes the dialog.
 */
class SelectOrderLoginClickListener implements DialogInterface.OnClickListener {
    final SelectOrderActivity activity;

    private final int dialogType;

    SelectOrderLoginClickListener(SelectOrderActivity activity, int dialogType) {
        this.activity = activity;
        this.dialogType = dialogType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialogType == 1
                || dialogType == 303) {
            Intent intent = new Intent(this.activity, LoginActivity.class);
            this.activity.startActivityForResult(intent, 256);
        }
    }
}
