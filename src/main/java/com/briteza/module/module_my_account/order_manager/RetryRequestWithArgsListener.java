/*
 * Dialog button handler on PlaceOrderActivity that acts on the error code and request tag it was
 * built with.
 */
package com.briteza.module.module_my_account.order_manager;

import android.content.DialogInterface;
import android.content.Intent;

import com.briteza.module.module_my_account.account_manager.LoginActivity;

class RetryRequestWithArgsListener implements DialogInterface.OnClickListener {
    final PlaceOrderActivity activity;

    private final int code;
    private final String tag;

    RetryRequestWithArgsListener(PlaceOrderActivity activity, int code, String tag) {
        this.activity = activity;
        this.code = code;
        this.tag = tag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Code 1 takes priority over the tag and opens LoginActivity with request code 1024, which
        // keeps this screen open. Otherwise the two order-placement tags close the screen and set
        // orderChanged first for 501 or 502, while any other tag does nothing here.
        if (code == 1) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent, 1024);
        } else if ("Request_placeOrder_check".equals(tag)
                || "Request_modify_palce".equals(tag)) {
            if (code == 501 || code == 502) {
                activity.orderChanged = true;
            }
            activity.finishWithResult();
        }
    }
}
