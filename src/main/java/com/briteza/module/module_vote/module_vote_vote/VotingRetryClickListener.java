/*
 * Retry button handler for the voting fragment: with a network connection it reloads the data,
 * otherwise it only shows the request-error toast and leaves the view as it is.
 */
package com.briteza.module.module_vote.module_vote_vote;

import android.view.View;

import com.briteza.R;
import com.briteza.util.NetworkUtils;
import com.briteza.util.ToastUtil;

class VotingRetryClickListener implements View.OnClickListener {

    final VotingFragment fragment;

    VotingRetryClickListener(VotingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable()) {
            fragment.loadData();
        } else {
            ToastUtil.showToast(fragment.getActivity(),R.string.request_err_msg);
        }
    }
}
