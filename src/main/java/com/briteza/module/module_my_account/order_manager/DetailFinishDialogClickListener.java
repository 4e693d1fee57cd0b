/*
 * Finishes MyOrderDetailActivity whichever dialog button is pressed, because which is ignored, so
 * every button closes the detail screen.
 */
package com.briteza.module.module_my_account.order_manager;

import android.content.DialogInterface;

class DetailFinishDialogClickListener implements DialogInterface.OnClickListener {

    final MyOrderDetailActivity activity;

    DetailFinishDialogClickListener(MyOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
