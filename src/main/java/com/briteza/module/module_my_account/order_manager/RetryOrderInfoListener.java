/*
 * Dialog button handler for OrderConfirmationActivity that ignores which button was pressed and
 * finishes the activity.
 */
package com.briteza.module.module_my_account.order_manager;

import android.content.DialogInterface;

class RetryOrderInfoListener implements DialogInterface.OnClickListener {
    final OrderConfirmationActivity activity;

    RetryOrderInfoListener(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
