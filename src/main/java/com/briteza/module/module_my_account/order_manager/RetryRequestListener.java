/*
 * Dialog button handler on PlaceOrderActivity that ignores which button was pressed and leaves
 * through finishWithResult.
 */
package com.briteza.module.module_my_account.order_manager;

import android.content.DialogInterface;

class RetryRequestListener implements DialogInterface.OnClickListener {
    final PlaceOrderActivity activity;

    RetryRequestListener(PlaceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishWithResult();
    }
}
