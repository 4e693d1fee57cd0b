/*
 * Decides what gaining focus on the detail screen's state field does, based on the activity's
 * country and state data; losing focus is ignored.
 */
package com.briteza.module.module_my_account.address_manager;

import android.view.View;

import com.briteza.R;
import com.briteza.util.ToastUtil;

class AddressFocusListener implements android.view.View.OnFocusChangeListener {
    AddressFocusListener(AddressDetailActivity addressdetailactivity) {
        activity = addressdetailactivity;
    }

    @Override
    public void onFocusChange(View view, boolean flag) {
        if (flag) {
            // Without a chosen country there is no state list to offer, so focus is given back and
            // the user is told to pick a country first.
            if (activity.countryId == null) {
                ToastUtil.showToast(activity.context, R.string.addressdetail_dialog_need_select_country);
                activity.stateInput.setCursorVisible(false);
                activity.stateInput.clearFocus();
            } else if (activity.stateItems != null) {
                String stateNames[] = activity.toStateNames(activity.stateItems);
                activity.showStatePicker(stateNames);
            } else {
                activity.stateInput.setCursorVisible(true);
            }
        }
    }

    final AddressDetailActivity activity;

}
