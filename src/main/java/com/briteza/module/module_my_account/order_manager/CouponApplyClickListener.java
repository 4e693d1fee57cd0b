/*
 * Checks and submits the coupon code typed on the place-order screen. It reads the activity's
 * shipping adapter, coupon field, shipping address and wallet flag. It calls the coupon API and
 * shows a progress dialog only once an address exists, the code is not blank and the network is
 * up. Each failed check shows its own toast instead.
 */
package com.briteza.module.module_my_account.order_manager;

import android.text.TextUtils;
import android.view.View;

import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.util.NetworkUtils;
import com.briteza.util.ToastUtil;

class CouponApplyClickListener implements View.OnClickListener {

    final PlaceOrderActivity activity;

    CouponApplyClickListener(PlaceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // An empty address list stops here, before the code is read, because the request below
        // needs shippingAddress.country_id.
        if (activity.shippingAdapter.getCount() <= 0) {
            ToastUtil.showToast(activity.context,
                    R.string.place_order_no_shipping_addr_prompt);
            return;
        }
        // 这里加了一个判断是否为空，没有填优惠券号时，不会发送请求
        if (!TextUtils.isEmpty(activity.couponCodeEdit.getText()
                .toString().trim())) {
            if (NetworkUtils.isNetworkAvailable(activity.context)) {
                // The code is trimmed again, so a field holding " AB12 " is sent as "AB12".
                ShopApi.useCoupon((activity.couponCodeEdit
                                .getText().toString().trim()),
                        activity.shippingAddress.country_id,
                        activity.useWallet, activity,
                        "Request_usecoupon");
                ProgressDialogHelper.getInstance()
                        .show(activity.context);
            } else {
                ToastUtil.showToast(activity.context,
                        R.string.request_no_network_msg);
            }
        } else {
            ToastUtil.showToast(activity.context,
                    R.string.place_order_enter_no_coupon_prompt);
        }
    }
}
