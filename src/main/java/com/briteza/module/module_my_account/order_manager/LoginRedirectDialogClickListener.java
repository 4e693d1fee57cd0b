package com.briteza.module.module_my_account.order_manager;

import android.content.DialogInterface;
import android.content.Intent;

import com.briteza.module.module_my_account.account_manager.LoginActivity;

/**
 * On the dialog's button, opens login for error codes 1 and 303 only.
 */
class LoginRedirectDialogClickListener implements
        DialogInterface.OnClickListener {

    final MyOrderActivity activity;
    private final int errorCode;

    LoginRedirectDialogClickListener(MyOrderActivity activity, int errorCode) {
        this.activity = activity;
        this.errorCode = errorCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Other error codes make this button do nothing.
        if (errorCode == 1
                || errorCode == 303) {
            Intent intent = new Intent(activity, LoginActivity.class);
            // 256 is the same request code the order list uses for its own login launch.
            activity.startActivityForResult(intent, 256);
        }
    }
}
