/*
 * Finishes the WhatsMyWalletActivity it holds whenever the view it is set on is clicked.
 */
package com.briteza.module.module_my_account.wallet_manager;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final WhatsMyWalletActivity activity;

	BackClickListener(WhatsMyWalletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
