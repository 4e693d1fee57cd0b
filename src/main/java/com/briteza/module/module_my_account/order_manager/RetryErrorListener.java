package com.briteza.module.module_my_account.order_manager;

import android.content.DialogInterface;
import android.content.Intent;

import com.briteza.module.module_my_account.account_manager.LoginActivity;

class RetryErrorListener implements DialogInterface.OnClickListener {
    final OrderConfirmationActivity activity;

    private final int errorCode;

    RetryErrorListener(OrderConfirmationActivity activity, int errorCode) {
        this.activity = activity;
        this.errorCode = errorCode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Error code 1 sends the user to LoginActivity with request code 256, and the screen stays
        // open for the result. Any other code closes the screen.
        if (errorCode == 1) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent, 256);
        } else {
            activity.finish();
        }
    }
}
