/*
 * Cancel handler for an OrderConfirmationActivity dialog; cancelling the dialog ends the activity
 * with a plain finish call.
 */
package com.briteza.module.module_my_account.order_manager;

import android.content.DialogInterface;

class CancelOrderInfoListener implements DialogInterface.OnCancelListener {
    final OrderConfirmationActivity activity;

    CancelOrderInfoListener(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.finish();
    }
}
