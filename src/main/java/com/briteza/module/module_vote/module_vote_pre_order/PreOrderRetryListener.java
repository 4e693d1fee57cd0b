/*
 * Handles taps on the no-internet text: with a network it reloads through loadData, and without
 * one it shows a request-error toast.
 */
package com.briteza.module.module_vote.module_vote_pre_order;

import android.view.View;

import com.briteza.R;
import com.briteza.util.NetworkUtils;
import com.briteza.util.ToastUtil;

/**
 * 重试监听
 */
class PreOrderRetryListener implements View.OnClickListener {

    final PreOrderFragment fragment;

    PreOrderRetryListener(PreOrderFragment preOrderFragment) {
        fragment = preOrderFragment;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtils.isNetworkAvailable()) {
            fragment.loadData();
        } else {
            ToastUtil.showToast(fragment.getActivity(), R.string.request_err_msg);
        }
    }
}
