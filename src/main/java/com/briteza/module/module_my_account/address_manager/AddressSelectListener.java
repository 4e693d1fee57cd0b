/*
 * In select mode, makes a tapped row the chosen address and redraws the list so that row's radio
 * icon shows as selected.
 */
package com.briteza.module.module_my_account.address_manager;

import android.view.View;
import android.widget.AdapterView;

class AddressSelectListener implements android.widget.AdapterView.OnItemClickListener {
    AddressSelectListener(MyAddressActivity myaddressactivity) {
        activity = myaddressactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // Position i indexes activity.addresses, which is the same list object the adapter
        // displays.
        activity.selectedAddressId = activity.addresses.get(i).address_id;
        activity.adapter.setSelectedId(activity.selectedAddressId);
        activity.adapter.notifyDataSetChanged();
    }

    final MyAddressActivity activity;
}
