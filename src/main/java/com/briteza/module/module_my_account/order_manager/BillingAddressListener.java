/*
 * Click handler on PlaceOrderActivity that opens AddressDetailActivity in modify mode for the
 * billing address, using request code 768 for the returned result.
 */
package com.briteza.module.module_my_account.order_manager;

import android.content.Intent;
import android.view.View;

import com.briteza.module.module_my_account.address_manager.AddressDetailActivity;

class BillingAddressListener implements android.view.View.OnClickListener {
    final PlaceOrderActivity activity;

    BillingAddressListener(PlaceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, AddressDetailActivity.class);
        intent.putExtra("Address_Detail", "Modify_Address");
        // When no billing address has been set yet, the shipping address is sent under the same
        // billingAddr key as the starting value.
        if (activity.billingAddress != null) {
            intent.putExtra("billingAddr", activity.billingAddress);
        } else {
            intent.putExtra("billingAddr", activity.shippingAddress);
        }
        activity.startActivityForResult(intent, 768);
    }
}
