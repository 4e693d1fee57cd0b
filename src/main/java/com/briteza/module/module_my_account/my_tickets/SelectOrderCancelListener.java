package com.briteza.module.module_my_account.my_tickets;

import android.content.DialogInterface;

/**
 * Cancelling the dialog finishes the screen only for dialog types 1 and 303, the same types that
 * offer login.
 */
class SelectOrderCancelListener implements DialogInterface.OnCancelListener {
    final SelectOrderActivity activity;

    private final int dialogType;

    SelectOrderCancelListener(SelectOrderActivity activity, int dialogType) {
        this.activity = activity;
        this.dialogType = dialogType;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (dialogType == 1
                || dialogType == 303) {
            this.activity.finish();
        }
    }
}
