/*
 * Runs the delete once the user confirms the dialog, reaching the list screen through the remove
 * listener that created it. The list is reloaded when the delete request succeeds.
 */
package com.briteza.module.module_my_account.address_manager;

import android.content.DialogInterface;

import com.briteza.api.model.address_manager.Address_Dao;

class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
    DeleteConfirmListener(AddressRemoveListener addressremovelistener, Address_Dao.Address_Item address_item) {
        listener = addressremovelistener;
        address = address_item;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        listener.activity.deleteAddress(address);
    }

    final AddressRemoveListener listener;

    private final Address_Dao.Address_Item address;
}
