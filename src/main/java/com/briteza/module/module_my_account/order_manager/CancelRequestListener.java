/*
 * Cancel handler for a dialog on PlaceOrderActivity; cancelling it leaves the screen through
 * finishWithResult.
 */
package com.briteza.module.module_my_account.order_manager;

import android.content.DialogInterface;

class CancelRequestListener implements DialogInterface.OnCancelListener {
    final PlaceOrderActivity activity;

    CancelRequestListener(PlaceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finishWithResult();
    }
}
