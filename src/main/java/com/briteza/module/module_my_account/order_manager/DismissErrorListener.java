/*
 * Cancel handler for an error dialog on OrderConfirmationActivity; cancelling the dialog simply
 * finishes the activity.
 */
package com.briteza.module.module_my_account.order_manager;

import android.content.DialogInterface;

class DismissErrorListener implements DialogInterface.OnCancelListener {
    final OrderConfirmationActivity activity;

    DismissErrorListener(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.finish();
    }
}
