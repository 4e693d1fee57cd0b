/*
 * Click handler on PlaceOrderActivity that opens AddressDetailActivity in add mode so the user can
 * enter a new address.
 */
package com.briteza.module.module_my_account.order_manager;

import android.content.Intent;
import android.view.View;

import com.briteza.module.module_my_account.address_manager.AddressDetailActivity;

class AddAddressListener implements android.view.View.OnClickListener {
    final PlaceOrderActivity activity;

    AddAddressListener(PlaceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, AddressDetailActivity.class);
        intent.putExtra("Address_Detail", "Add_address");
        // Request code 256 marks the result that comes back from this add-address screen.
        activity.startActivityForResult(intent, 256);
    }
}
