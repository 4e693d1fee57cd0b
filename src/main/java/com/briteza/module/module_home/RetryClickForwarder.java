package com.briteza.module.module_home;

import android.view.View;

/**
 * The retry text of the adapter's no-network row hands the tap to its retry listener.
 */
class RetryClickForwarder implements View.OnClickListener {
	final HomeGoodsListAdapter adapter;

	RetryClickForwarder(HomeGoodsListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// With no retry listener set, a tap does nothing.
		if (adapter.retryListener != null) {
			adapter.retryListener.onRetryClick(v);
		}
	}
}
