package com.briteza.module.module_setting;

import android.view.View;

/**
 * The back button closes the currency screen the same way as the back key.
 */
class CurrencyBackListener implements View.OnClickListener {
    final CurrencyActivity activity;

    /**
     * Same path as the back key, so listening screens hear of any change.
     */
    CurrencyBackListener(CurrencyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeAndNotify();
    }
}
