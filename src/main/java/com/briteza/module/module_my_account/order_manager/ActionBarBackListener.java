/*
 * Click handler for the action bar back button on PlaceOrderActivity; a click leaves the screen
 * through finishWithResult instead of a plain finish.
 */
package com.briteza.module.module_my_account.order_manager;

import android.view.View;

class ActionBarBackListener implements android.view.View.OnClickListener {
    final PlaceOrderActivity activity;

    ActionBarBackListener(PlaceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finishWithResult();
    }
}
