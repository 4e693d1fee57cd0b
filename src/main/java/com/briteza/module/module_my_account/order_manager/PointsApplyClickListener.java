/*
 * Checks and submits the points amount on the place-order screen. It needs a shipping address in
 * the adapter, a non-blank points field and an available network. It then calls the points API
 * with the trimmed text, the address's country_id and the wallet flag, and shows the progress
 * dialog. Each failed check shows its own toast.
 */
package com.briteza.module.module_my_account.order_manager;

import android.text.TextUtils;
import android.view.View;

import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.util.NetworkUtils;
import com.briteza.util.ToastUtil;

class PointsApplyClickListener implements View.OnClickListener {

    final PlaceOrderActivity activity;

    PointsApplyClickListener(PlaceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.shippingAdapter.getCount() <= 0) {
            ToastUtil.showToast(activity.context,
                    R.string.place_order_no_shipping_addr_prompt);
            return;
        }

        // Only blankness is checked here; the text goes to the API as a string, so " 150 " is sent
        // as "150".
        if (!TextUtils.isEmpty(activity.pointEdit.getText()
                .toString().trim())) {
            if (NetworkUtils.isNetworkAvailable(activity.context)) {
                ShopApi.usePoints(activity.pointEdit
                                .getText().toString().trim(),
                        activity.shippingAddress.country_id,
                        activity.useWallet, activity,
                        "Request_usePoints");
                ProgressDialogHelper.getInstance()
                        .show(activity.context);
            } else {
                ToastUtil.showToast(activity.context,
                        R.string.request_no_network_msg);
            }
        } else {
            ToastUtil.showToast(activity.context,
                    R.string.place_order_enter_no_points_prompt);
        }
    }
}
