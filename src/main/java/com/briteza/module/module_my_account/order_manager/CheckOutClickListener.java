/*
 * Click handler for the checkout button on OrderConfirmationActivity: after a network check it
 * opens PaymentActivity with the order flow, bill number and selected payment method id, then
 * closes the confirmation screen.
 */
package com.briteza.module.module_my_account.order_manager;

import android.content.Intent;
import android.view.View;

import com.briteza.R;
import com.briteza.api.model.order_manager.GetOrderComfirInfo_Dao;
import com.briteza.config.AppConfig.OrderFlow;
import com.briteza.util.NetworkUtils;
import com.briteza.util.ToastUtil;

class CheckOutClickListener implements android.view.View.OnClickListener {
    final OrderConfirmationActivity activity;

    CheckOutClickListener(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // check internet disconnection
        if (!NetworkUtils.isNetworkAvailable(activity.context)) {
            ToastUtil.showToast(activity.context, R.string.request_no_network_msg);
            return;
        }

        Intent intent = new Intent(activity, PaymentActivity.class);
        // A null actionType falls into the ORDERCOMFIRMATION2PAY flow; a value matching neither
        // string adds no OrderFlow extra at all.
        if (activity.actionType == null || activity.actionType.equals("ORDERCOMFIRMATION2PAY")) {
            intent.putExtra(OrderFlow.class.getSimpleName(), "ORDERCOMFIRMATION2PAY");
        } else if (activity.actionType.equals("PLACEORDER2PAY")) {
            intent.putExtra(OrderFlow.class.getSimpleName(), "PLACEORDER2PAY");
        }

        // pass billNo and payment method ID to next page
        intent.putExtra("billNO", activity.billNo);
        // The id is read from the row the payment adapter marks as selected, which starts at
        // position 0, so the first method is used if the user never taps one.
        intent.putExtra("paymentMethodID", ((GetOrderComfirInfo_Dao.Payment_Method_GetOrderComfirInfo) activity.paymentAdapter
                .getItem(activity.paymentAdapter.getSelectedPosition())).id);
        activity.startActivity(intent);
        activity.finish();
    }
}
