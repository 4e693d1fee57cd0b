/*
 * Click handler for the pay view on PaymentActivity that leaves the payment screen through
 * finishWithResult.
 */
package com.briteza.module.module_my_account.order_manager;

import android.view.View;

class PayClickListener implements android.view.View.OnClickListener {
    final PaymentActivity activity;

    PayClickListener(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finishWithResult();
    }
}
