package com.briteza.module.module_profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the newly chosen currency on the settings screen when CurrencyActivity reports a change.
 */
class CurrencyUpdateReceiver extends BroadcastReceiver {
	final ProfileSettingActivity activity;

	CurrencyUpdateReceiver(ProfileSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action delivered to this receiver is ignored.
		if ("com.briteza.action.updatecurrency".equals(intent.getAction())) {
			activity.refreshCurrency();
		}
	}
}
