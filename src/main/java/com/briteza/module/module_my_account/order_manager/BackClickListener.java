/*
 * Click handler that closes MyOrderActivity with a plain finish call when the back view is tapped.
 */
package com.briteza.module.module_my_account.order_manager;

import android.view.View;

class BackClickListener implements android.view.View.OnClickListener {
    final MyOrderActivity activity;

    BackClickListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
