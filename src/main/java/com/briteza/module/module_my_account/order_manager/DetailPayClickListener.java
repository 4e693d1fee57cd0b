/*
 * Starts payment for the bill shown on the order detail screen. With no network it only shows a
 * toast. A logged-out user goes to login first, with request code 512. A logged-in user goes to
 * PaymentActivity with request code 256.
 */
package com.briteza.module.module_my_account.order_manager;

import android.content.Intent;
import android.view.View;

import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.config.AppConfig.OrderFlow;
import com.briteza.module.module_my_account.account_manager.LoginActivity;
import com.briteza.util.NetworkUtils;
import com.briteza.util.ToastUtil;

class DetailPayClickListener implements View.OnClickListener {

    final MyOrderDetailActivity activity;

    DetailPayClickListener(MyOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            if (MyApp.getInstance().isLoggedOut()) {
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivityForResult(intent, 512);
            } else {
                Intent intent = new Intent(activity, PaymentActivity.class);
                // The flow marker is stored under OrderFlow's simple class name as its key, so the
                // payment screen can tell the call came from order detail.
                intent.putExtra(OrderFlow.class.getSimpleName(), "ORDERDETAIL2PAY");
                intent.putExtra("billNO", activity.billNo);
                activity.startActivityForResult(intent, 256);
            }
        } else {
            ToastUtil.showToast(activity.context, R.string.request_no_network_msg);
        }
    }
}
