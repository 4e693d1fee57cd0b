package com.briteza.module.module_my_account.address_manager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Browse mode row tap: opens the detail screen in update mode with the tapped address.
 */
class AddressEditListener implements android.widget.AdapterView.OnItemClickListener {
    AddressEditListener(MyAddressActivity myaddressactivity) {
        activity = myaddressactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        Intent intent = new Intent(activity.context, AddressDetailActivity.class);
        intent.putExtra("Address_Detail", "Update_address");
        // The extra keys must match the detail screen's keys; the item goes in as a Serializable
        // extra.
        intent.putExtra("Update_address", activity.addresses.get(i));
        activity.startActivityForResult(intent, 1);
    }

    final MyAddressActivity activity;
}
