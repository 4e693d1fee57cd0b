/*
 * Hides the detail screen's status tips layout on tap, using GONE so that it also gives up its
 * space in the layout.
 */
package com.briteza.module.module_my_account.order_manager;

import android.view.View;

class DetailHideViewClickListener implements View.OnClickListener {

    final MyOrderDetailActivity activity;

    DetailHideViewClickListener(MyOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.statusTipsLayout.setVisibility(View.GONE);
    }
}
