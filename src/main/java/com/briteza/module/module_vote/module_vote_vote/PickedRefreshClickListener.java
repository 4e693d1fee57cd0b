/*
 * On click, reloads the owning PickedFragment through loadData when the network is reachable, and
 * otherwise only shows the request-error toast.
 */
package com.briteza.module.module_vote.module_vote_vote;

import android.view.View;

import com.briteza.R;
import com.briteza.util.NetworkUtils;
import com.briteza.util.ToastUtil;

class PickedRefreshClickListener implements View.OnClickListener {
    final PickedFragment owner;

    PickedRefreshClickListener(PickedFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if(NetworkUtils.isNetworkAvailable()) {
            owner.loadData();
        } else {
            ToastUtil.showToast(owner.getActivity(), R.string.request_err_msg);
        }
    }
}
