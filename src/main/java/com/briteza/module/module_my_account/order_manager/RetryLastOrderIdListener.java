/*
 * Button handler for a dialog on OrderConfirmationActivity; whichever button it is attached to, a
 * click closes the activity.
 */
package com.briteza.module.module_my_account.order_manager;

import android.content.DialogInterface;

class RetryLastOrderIdListener implements DialogInterface.OnClickListener {
    final OrderConfirmationActivity activity;

    RetryLastOrderIdListener(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
