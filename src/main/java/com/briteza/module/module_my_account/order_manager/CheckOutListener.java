/*
 * Click handler for the checkout button on PlaceOrderActivity. It checks in turn that a shipping
 * method and a payment method are chosen, that the network is up and that the user is logged in,
 * and it stops at the first failure with a toast or the login screen. It then builds a key=value
 * string from the adapters' selections, the billing address, the shipping address id, the common
 * request headers and the wallet flag. That string goes to PaymentActivity as bytes under postData
 * with the PLACEORDER2PAY flow, and this screen is closed.
 */
package com.briteza.module.module_my_account.order_manager;

import android.content.Intent;
import android.view.View;

import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.config.AppConfig.OrderFlow;
import com.briteza.module.module_my_account.account_manager.LoginActivity;
import com.briteza.request.CommonHeaders;
import com.briteza.util.JsonUtil;
import com.briteza.util.NetworkUtils;
import com.briteza.util.StringUtils;
import com.briteza.util.ToastUtil;

import org.apache.http.util.EncodingUtils;

class CheckOutListener implements android.view.View.OnClickListener {
    final PlaceOrderActivity activity;

    CheckOutListener(PlaceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // check shipping addresses
        if (activity.shippingAdapter.getCount() <= 0 || activity.shippingAdapter.getSelectedPosition() < 0) {
            ToastUtil.showToast(activity.context, R.string.place_order_no_shipping_addr_prompt);
            return;
        }

        // check payment method
        if (activity.paymentAdapter.getSelectedIndex() < 0) {
            ToastUtil.showToast(activity.context, R.string.place_order_no_payment_method_prompt);
            return;
        }

        // check internet disconnection
        if (!NetworkUtils.isNetworkAvailable(activity.context)) {
            ToastUtil.showToast(activity.context, R.string.request_no_network_msg);
            return;
        }

        // A guest is sent to LoginActivity with request code 1024 instead of going to payment.
        if (MyApp.getInstance().isLoggedOut()) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivityForResult(intent, 1024);
            return;
        }

        // enter payment activity
        Intent intent = new Intent(activity, PaymentActivity.class);
        StringBuilder sb = new StringBuilder();
        // Example with shipping id 3, payment id 7 and no billing address:
        // shipping_method=3&payment_method=7&billing_method=1&shipping_address_id=..., followed by
        // the header pairs and use_wallet.
        sb.append("shipping_method=" + activity.shippingAdapter.getShippingList()
                .get(activity.shippingAdapter.getSelectedPosition()).id);// shipping_method={shipping_id}
        sb.append("&payment_method=" + activity.paymentAdapter.getPayments()
                .get(activity.paymentAdapter.getSelectedIndex()).id);// &payment_method={payment_method_id}

        if (activity.billingAddress == null) {
            sb.append("&billing_method=1"); // no billing address set by the user
        } else {
            // if user set billing ,add to post data
            sb.append("&billing_method=0");
            // Each field is escaped before serialising because the JSON is appended as is into the
            // key=value string. The escaped values are written back into activity.billingAddress
            // itself, so the activity keeps the escaped text after this click. If escaping or
            // toJson throws, the trace is printed and the string keeps billing_method=0 with no
            // billing_address pair.
            try {
                activity.billingAddress.fname = StringUtils.escapeUrlSpecialChars(activity.billingAddress.fname);
                activity.billingAddress.lname = StringUtils.escapeUrlSpecialChars(activity.billingAddress.lname);
                activity.billingAddress.country = StringUtils.escapeUrlSpecialChars(activity.billingAddress.country);
                activity.billingAddress.state = StringUtils.escapeUrlSpecialChars(activity.billingAddress.state);
                activity.billingAddress.city = StringUtils.escapeUrlSpecialChars(activity.billingAddress.city);
                activity.billingAddress.address1 = StringUtils.escapeUrlSpecialChars(activity.billingAddress.address1);
                activity.billingAddress.address2 = StringUtils.escapeUrlSpecialChars(activity.billingAddress.address2);
                activity.billingAddress.tel = StringUtils.escapeUrlSpecialChars(activity.billingAddress.tel);
                activity.billingAddress.postcode = StringUtils.escapeUrlSpecialChars(activity.billingAddress.postcode);
                activity.billingAddress.tax_number = StringUtils
                        .escapeUrlSpecialChars(activity.billingAddress.tax_number);
                String json = JsonUtil.toJson(activity.billingAddress);
                sb.append("&billing_address=" + json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        sb.append("&shipping_address_id=" + activity.shippingAddress.address_id);// &shipping_address_id={shipping_id}
        sb.append("&HTTP_CURRENCY=" + CommonHeaders.currency); // &HTTP_CURRENCY={symbol}
        sb.append("&HTTP_LANGUAGE=" + CommonHeaders.language); // &HTTP_LANGUAGE={language_id}
        sb.append("&HTTP_TOKEN=" + CommonHeaders.token);// &HTTP_TOKEN={token}
        sb.append("&HTTP_DEVTYPE=" + "Android"); // &HTTP_DEVTYPE={device type}
        sb.append("&use_wallet=" + activity.useWallet); // &use_wallet=1 or 0
        // convert the post data to bytes
        intent.putExtra("postData", EncodingUtils.getBytes(sb.toString(), "BASE64"));
        intent.putExtra(OrderFlow.class.getSimpleName(), "PLACEORDER2PAY");
        // Calling finish first still lets the intent start, and the place order screen is not left
        // behind the payment screen.
        activity.finish();
        activity.startActivity(intent);
    }
}
