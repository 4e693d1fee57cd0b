/*
 * Forwards a click on a row's remove icon to the adapter's item-action listener, passing the
 * address item that getView stored as the view's tag. Clicks are dropped while no listener is set.
 */
package com.briteza.module.module_my_account.address_manager;

import android.view.View;

import com.briteza.api.model.address_manager.Address_Dao;

class AddressClickListener implements android.view.View.OnClickListener {

    AddressClickListener(MyAddressAdapter myaddressadapter) {
        adapter = myaddressadapter;
    }

    @Override
    public void onClick(View view) {
        Address_Dao.Address_Item address_item = (Address_Dao.Address_Item) view.getTag();
        if (adapter.listener != null) {
            adapter.listener.onItemAction(view, address_item);
        }
    }

    final MyAddressAdapter adapter;
}
