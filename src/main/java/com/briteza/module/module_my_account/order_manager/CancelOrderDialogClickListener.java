/*
 * Sends a cancel request for the bill number fixed at construction, then shows the shared progress
 * dialog.
 */
package com.briteza.module.module_my_account.order_manager;

import android.content.DialogInterface;

import com.briteza.api.ShopApi;
import com.briteza.loading.ProgressDialogHelper;

class CancelOrderDialogClickListener implements DialogInterface.OnClickListener {

    final MyOrderActivity activity;
    private final String billNo;

    CancelOrderDialogClickListener(MyOrderActivity activity, String billNo) {
        this.activity = activity;
        this.billNo = billNo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The pressed button's index is sent as text, so which = -1 becomes "-1".
        ShopApi.cancelOrder(String.valueOf(which),
                billNo, activity,
                "Request_cancelOrder");
        ProgressDialogHelper.getInstance().show(activity.context);
    }
}
