package com.briteza.module.module_my_account.order_manager;

import android.content.DialogInterface;

/**
 * When the dialog is cancelled, closes the order list for error codes 1 and 303.
 */
class LoginRedirectDialogCancelListener implements
        DialogInterface.OnCancelListener {

    final MyOrderActivity activity;
    private final int errorCode;

    LoginRedirectDialogCancelListener(MyOrderActivity activity, int errorCode) {
        this.activity = activity;
        this.errorCode = errorCode;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // For any other code the list stays open after the dialog is cancelled.
        if (errorCode == 1
                || errorCode == 303) {
            activity.finish();
        }
    }
}
