/*
 * Click handler on PlaceOrderActivity that opens MyAddressActivity so the user can choose a
 * shipping address.
 */
package com.briteza.module.module_my_account.order_manager;

import android.content.Intent;
import android.view.View;

import com.briteza.module.module_my_account.address_manager.MyAddressActivity;

class ShippingAddressListener implements android.view.View.OnClickListener {
    final PlaceOrderActivity activity;

    ShippingAddressListener(PlaceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, MyAddressActivity.class);
        // Request code 512 is sent both as an extra and to startActivityForResult, and the current
        // shipping address id goes along with it.
        intent.putExtra("requestCode", 512);
        intent.putExtra("addressID", activity.shippingAddress.address_id);
        activity.startActivityForResult(intent, 512);
    }
}
