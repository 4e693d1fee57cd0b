/*
 * Click handler for the wallet option on PlaceOrderActivity: it asks the server for a fresh order
 * with wallet use flipped, then shows a progress dialog.
 */
package com.briteza.module.module_my_account.order_manager;

import android.text.TextUtils;
import android.view.View;

import com.briteza.api.ShopApi;
import com.briteza.loading.ProgressDialogHelper;

class WalletClickListener implements android.view.View.OnClickListener {
    final PlaceOrderActivity activity;

    WalletClickListener(PlaceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Without a shipping country id no request is made, since getFreshOrder takes that id as
        // its first argument.
        if (activity.shippingAddress == null || TextUtils.isEmpty(activity.shippingAddress.country_id)) {
            return;
        }

        // The flag sent is the opposite of the current state: "0" when the wallet is in use, "1"
        // when it is not.
        if (activity.isWalletUsed()) {
            ShopApi.getFreshOrder(activity.shippingAddress.country_id, "0", "Request_UseWallet",
                    activity);
        } else {
            ShopApi.getFreshOrder(activity.shippingAddress.country_id, "1", "Request_UseWallet",
                    activity);
        }

        ProgressDialogHelper.getInstance().show(activity.context);
    }
}
