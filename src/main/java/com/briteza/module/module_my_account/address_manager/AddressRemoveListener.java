/*
 * Asks for confirmation before deleting an address from the list rows. The confirm button hands
 * the item to DeleteConfirmListener, which starts the removal; cancel closes the dialog and does
 * nothing else.
 */
package com.briteza.module.module_my_account.address_manager;

import android.view.View;

import com.briteza.R;
import com.briteza.api.model.address_manager.Address_Dao;
import com.briteza.util.ToastUtil;

class AddressRemoveListener implements com.briteza.module.module_my_account.address_manager.MyAddressAdapter.OnItemActionListener {

    AddressRemoveListener(MyAddressActivity myaddressactivity) {
        activity = myaddressactivity;
    }

    @Override
    public void onItemAction(View view, Address_Dao.Address_Item address_item) {
        // Only the remove icon's id is acted on; a click from any other view falls through and
        // does nothing.
        switch (view.getId()) {
        case R.id.ima_iv_remove:
            ToastUtil.showConfirmDialog(activity.context, -1, R.string.myaddress_dialog_text_delete,
                    R.string.strings_comm_confirm, new DeleteConfirmListener(this, address_item),
                    R.string.strings_comm_cancel, null, null);
            break;
        }
    }

    final MyAddressActivity activity;
}
