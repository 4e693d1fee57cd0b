/*
 * Handles a button press on an error dialog of the order detail screen, keyed by the error code
 * the listener was built with.
 */
package com.briteza.module.module_my_account.order_manager;

import android.content.DialogInterface;
import android.content.Intent;

import com.briteza.module.module_my_account.account_manager.LoginActivity;

/**
 * Starts login for error codes 1 and 303. Any other code closes the detail screen.
 */
class DetailLoginRedirectDialogClickListener implements DialogInterface.OnClickListener {

    final MyOrderDetailActivity activity;
    private final int errorCode;

    DetailLoginRedirectDialogClickListener(MyOrderDetailActivity activity, int errorCode) {
        this.activity = activity;
        this.errorCode = errorCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every button of the dialog reaches this check, since which is never read. Login reports
        // back to the detail activity with request code 512.
        if (errorCode == 1
                || errorCode == 303) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent,
                    512);
        } else {
            activity.finish();
        }
    }
}
