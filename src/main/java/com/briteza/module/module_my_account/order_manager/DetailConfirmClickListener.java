/*
 * Opens OrderConfirmationActivity for the bill number the detail screen currently holds.
 */
package com.briteza.module.module_my_account.order_manager;

import android.content.Intent;
import android.view.View;

class DetailConfirmClickListener implements View.OnClickListener {

    final MyOrderDetailActivity activity;

    DetailConfirmClickListener(MyOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity,
                OrderConfirmationActivity.class);
        // The key is "billNO", with a capital NO. The detail activity's onActivityResult gets
        // request code 768 back.
        intent.putExtra("billNO", activity.billNo);
        activity.startActivityForResult(intent,
                768);
    }
}
