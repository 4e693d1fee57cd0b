package com.briteza.module.module_home;

import android.view.View;

import com.briteza.R;
import com.briteza.util.NetworkUtils;
import com.briteza.util.ToastUtil;

/**
 * Retry from the no-network view; it reloads only when the network is back.
 */
class RetryClickListener implements View.OnClickListener {
	final HomeGoodsFragment fragment;

	RetryClickListener(HomeGoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
			// Retry restarts from page 1, not from the failed page.
			fragment.page = 1;
			fragment.loadData();
		} else {
			ToastUtil.showToast(fragment.getActivity(), R.string.request_err_msg);
		}
	}
}
