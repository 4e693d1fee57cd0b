/*
 * Writes the state name picked in a list dialog into the detail screen's state field. The names
 * array must be in the same order as the dialog's items.
 */
package com.briteza.module.module_my_account.address_manager;

import android.content.DialogInterface;

class StateDialogListener implements android.content.DialogInterface.OnClickListener {
    StateDialogListener(AddressDetailActivity addressdetailactivity, String names[]) {
        activity = addressdetailactivity;
        stateNames = names;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.stateInput.setText(stateNames[i]);
    }

    final AddressDetailActivity activity;

    private final String stateNames[];
}
