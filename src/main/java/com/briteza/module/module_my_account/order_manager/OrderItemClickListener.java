/*
 * Opens the detail screen for a tapped row of MyOrderActivity's list, passing the member id, bill
 * number and status of that order. A logged-out user is sent to login with request code 256
 * instead.
 */
package com.briteza.module.module_my_account.order_manager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.briteza.MyApp;
import com.briteza.module.module_my_account.account_manager.LoginActivity;

class OrderItemClickListener implements AdapterView.OnItemClickListener {

    final MyOrderActivity activity;

    OrderItemClickListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap at a position equal to or past orders.size() is ignored, so get(position) below
        // stays in range.
        if (activity.orders.size() > position) {
            if (MyApp.getInstance().isLoggedOut()) {
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivityForResult(intent, 256);
            } else {
                Intent intent = new Intent(activity, MyOrderDetailActivity.class);

                intent.putExtra("memberID",
                        MyApp.getInstance().getUserInfo().memberId);
                intent.putExtra("billNO", activity.orders.get(position).billno);
                intent.putExtra("orderStatus", activity.orders.get(position).status);
                activity.startActivity(intent);
            }
        }
    }
}
