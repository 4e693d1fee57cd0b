package com.briteza.module.module_my_account.wallet_manager;

import android.view.View;

import com.briteza.R;

/**
 * One shared listener for the withdraw buttons and the closing row; the row position is read back
 * from the withdraw button's tag.
 */
class WalletRowClickListener implements View.OnClickListener {
	final WalletAdapter adapter;

	WalletRowClickListener(WalletAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		// findViewById finds the button itself as well as the button inside a row.
		int position = (Integer) view.findViewById(R.id.iwb_bn_withdraw).getTag();
		// Taps are dropped while no listener is set.
		if (adapter.listener != null) {
			// getCode gives null for the closing row, so the listener must accept a null code.
			adapter.listener.onItemAction(position, adapter.getCode(position));
		}
	}
}
