/*
 * Cancel handler for a dialog on OrderConfirmationActivity; when the dialog is cancelled instead
 * of answered, the whole activity is closed.
 */
package com.briteza.module.module_my_account.order_manager;

import android.content.DialogInterface;

class CancelLastOrderIdListener implements DialogInterface.OnCancelListener {
    final OrderConfirmationActivity activity;

    CancelLastOrderIdListener(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.finish();
    }
}
