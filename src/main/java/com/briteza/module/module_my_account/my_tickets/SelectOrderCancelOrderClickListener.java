/*
 * Sends a cancel request for orderId when the dialog is clicked, with SelectOrderActivity as the
 * response target, then shows the shared progress dialog.
 */
package com.briteza.module.module_my_account.my_tickets;

import android.content.DialogInterface;

import com.briteza.api.ShopApi;
import com.briteza.loading.ProgressDialogHelper;

class SelectOrderCancelOrderClickListener implements DialogInterface.OnClickListener {
    final SelectOrderActivity activity;

    private final String orderId;

    SelectOrderCancelOrderClickListener(SelectOrderActivity activity, String orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The clicked which value is sent as text, so 2 becomes "2". The request tag is
        // "Request_cancelOrder".
        ShopApi.cancelOrder(which + "", this.orderId, this.activity, "Request_cancelOrder");
        ProgressDialogHelper.getInstance().show(this.activity.context);
    }
}
