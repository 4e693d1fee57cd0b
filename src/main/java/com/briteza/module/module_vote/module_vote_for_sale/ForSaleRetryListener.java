/*
 * Handles taps on the no-internet text. With a network it reloads through loadData; without one it
 * shows an error toast instead of leaving the view unchanged.
 */
package com.briteza.module.module_vote.module_vote_for_sale;

import android.view.View;

import com.briteza.R;
import com.briteza.util.NetworkUtils;
import com.briteza.util.ToastUtil;

class ForSaleRetryListener implements View.OnClickListener {

    final ForSaleFragment fragment;

    ForSaleRetryListener(ForSaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable()){
            fragment.loadData();
        } else {
            ToastUtil.showToast(fragment.getActivity(), R.string.request_err_msg);
        }
    }
}
