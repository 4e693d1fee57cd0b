/*
 * Back click handler for PaymentActivity; like the pay view, it ends the screen with
 * finishWithResult.
 */
package com.briteza.module.module_my_account.order_manager;

import android.view.View;

class PaymentBackClickListener implements android.view.View.OnClickListener {
    final PaymentActivity activity;

    PaymentBackClickListener(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finishWithResult();
    }
}
