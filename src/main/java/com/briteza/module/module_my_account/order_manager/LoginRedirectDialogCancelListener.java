package com.briteza.module.module_my_account.order_manager;

import android.content.DialogInterface;

/**
 * When the dialog is cancelled, closes the order list for request codes 1 and 303.
 */
class LoginRedirectDialogCancelListener implements
        DialogInterface.OnCancelListener {

    final MyOrderActivity activity;
    private final int requestCode;

    LoginRedirectDialogCancelListener(MyOrderActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // For any other code the list stays open after the dialog is cancelled.
        if (requestCode == 1
                || requestCode == 303) {
            activity.finish();
        }
    }
}
