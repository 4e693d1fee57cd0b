package com.briteza.module.module_home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the home banner and its product tabs when the currency changes, so prices show in the
 * new one.
 */
class CurrencyReceiver extends BroadcastReceiver {
	final HomeFragment fragment;

	CurrencyReceiver(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action is checked again here, so a wider receiver filter reloads nothing extra.
		if ("com.briteza.action.updatecurrency".equals(intent.getAction())) {
			fragment.onRefresh();
		}
	}
}
