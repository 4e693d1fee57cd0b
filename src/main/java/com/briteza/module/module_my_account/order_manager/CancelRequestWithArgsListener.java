/*
 * Cancel handler for a PlaceOrderActivity dialog that uses the request tag and result code it was
 * built with to decide whether cancelling leaves the screen.
 */
package com.briteza.module.module_my_account.order_manager;

import android.content.DialogInterface;

class CancelRequestWithArgsListener implements DialogInterface.OnCancelListener {
    final PlaceOrderActivity activity;
    private final String tag;
    private final int code;

    CancelRequestWithArgsListener(PlaceOrderActivity activity, String tag, int code) {
        this.activity = activity;
        this.tag = tag;
        this.code = code;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The two order-placement tags always close the screen, and codes 501 or 502 set
        // orderChanged first, e.g. Request_modify_palce with 501 sets the flag then finishes. For
        // any other tag only code 1 closes the screen, and other codes do nothing here.
        if ("Request_placeOrder_check".equals(tag)
                || "Request_modify_palce".equals(tag)) {
            if (code == 501 || code == 502) {
                activity.orderChanged = true;
            }
            activity.finishWithResult();
        } else if (code == 1) {
            activity.finishWithResult();
        }
    }
}
