/*
 * Cancelling the attached dialog, for example with the back key, also finishes
 * MyOrderDetailActivity and leaves the detail screen.
 */
package com.briteza.module.module_my_account.order_manager;

import android.content.DialogInterface;

class DetailFinishCancelListener implements DialogInterface.OnCancelListener {

    final MyOrderDetailActivity activity;

    DetailFinishCancelListener(MyOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
