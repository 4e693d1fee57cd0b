/*
 * Click handler for the back view on OrderConfirmationActivity that closes the screen with a plain
 * finish call.
 */
package com.briteza.module.module_my_account.order_manager;

import android.view.View;

class OrderConfirmationBackClickListener implements android.view.View.OnClickListener {
    final OrderConfirmationActivity activity;

    OrderConfirmationBackClickListener(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
