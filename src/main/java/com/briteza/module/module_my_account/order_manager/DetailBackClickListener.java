/*
 * Closes the order detail screen when its back view is tapped, by finishing MyOrderDetailActivity.
 */
package com.briteza.module.module_my_account.order_manager;

import android.view.View;

class DetailBackClickListener implements View.OnClickListener {

    final MyOrderDetailActivity activity;

    DetailBackClickListener(MyOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
