/*
 * When its dialog closes, hides the state field's cursor and drops its focus, so the next tap
 * gains focus again and triggers AddressFocusListener.
 */
package com.briteza.module.module_my_account.address_manager;

import android.content.DialogInterface;

class DialogDismissListener implements android.content.DialogInterface.OnDismissListener {
    DialogDismissListener(AddressDetailActivity addressdetailactivity) {
        activity = addressdetailactivity;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface) {
        activity.stateInput.setCursorVisible(false);
        activity.stateInput.clearFocus();
    }

    final AddressDetailActivity activity;
}
