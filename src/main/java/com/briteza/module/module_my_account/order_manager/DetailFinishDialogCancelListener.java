/*
 * When the attached dialog is cancelled rather than answered with a button, MyOrderDetailActivity
 * is finished and the detail screen closes.
 */
package com.briteza.module.module_my_account.order_manager;

import android.content.DialogInterface;

class DetailFinishDialogCancelListener implements DialogInterface.OnCancelListener {

    final MyOrderDetailActivity activity;

    DetailFinishDialogCancelListener(MyOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
