/*
 * Applies a country picked in a list dialog. It records the country id, shows the country's name,
 * toggles the tax number field and then fetches that country's states. The reply reaches the
 * activity under the tag Request_getState.
 */
package com.briteza.module.module_my_account.address_manager;

import android.content.DialogInterface;

import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.util.NetworkUtils;
import com.briteza.util.ToastUtil;

class CountryDialogListener implements android.content.DialogInterface.OnClickListener {
    CountryDialogListener(AddressDetailActivity addressdetailactivity, String names[]) {
        activity = addressdetailactivity;
        countryNames = names;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The old state text belongs to the previous country, so it is cleared before the new
        // country is applied.
        activity.stateInput.setText("");
        // countryNames and countryItems must be in the same order, because the same index i reads
        // both.
        activity.countryId = activity.countryItems.get(i).id;
        activity.countryText.setText(countryNames[i]);
        if (activity.countryId.equals("30")) {
            activity.showTaxNumber("");
        } else {
            activity.hideTaxNumber();
        }
        if (NetworkUtils.isNetworkAvailable(activity.context)) {
            ShopApi.getStates(activity.countryId, activity, "Request_getState");
            ProgressDialogHelper.getInstance().show(activity.context);
        } else {
            ToastUtil.showToast(activity.context, R.string.request_no_network_msg);
        }
    }

    final AddressDetailActivity activity;

    private final String countryNames[];
}
