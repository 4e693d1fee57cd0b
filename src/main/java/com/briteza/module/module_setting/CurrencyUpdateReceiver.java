package com.briteza.module.module_setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the newly chosen currency in the settings menu when CurrencyActivity reports a change.
 */
class CurrencyUpdateReceiver extends BroadcastReceiver {
    final SettingMenuFragment fragment;

    CurrencyUpdateReceiver(SettingMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant goes first so a null action is ignored. It must match the action
        // CurrencyActivity reports.
        if ("com.briteza.action.updatecurrency".equals(intent.getAction())) {
            fragment.refreshCurrency();
        }
    }
}
