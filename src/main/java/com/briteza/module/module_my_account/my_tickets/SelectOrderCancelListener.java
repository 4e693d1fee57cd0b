package com.briteza.module.module_my_account.my_tickets;

import android.content.DialogInterface;

/**
 * Cancelling the dialog finishes the screen only for error codes 1 and 303, the same codes that
 * offer login.
 */
class SelectOrderCancelListener implements DialogInterface.OnCancelListener {
    final SelectOrderActivity activity;

    private final int errorCode;

    SelectOrderCancelListener(SelectOrderActivity activity, int errorCode) {
        this.activity = activity;
        this.errorCode = errorCode;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (errorCode == 1
                || errorCode == 303) {
            this.activity.finish();
        }
    }
}
