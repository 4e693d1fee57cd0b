/*
 * Shows a static wallet explanation under an action bar titled like the wallet screen;
 * BalanceFragment opens it from the row after the last currency.
 */
package com.briteza.module.module_my_account.wallet_manager;

import android.os.Bundle;

import com.briteza.R;
import com.briteza.module.BaseActivity;
import com.briteza.widget.DF_ActionBar;

public class WhatsMyWalletActivity extends BaseActivity {

	private DF_ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_what_my_wallet);
		initActionBar();
		bindListeners();
	}

	private void initActionBar() {
		actionBar = (DF_ActionBar) findViewById(R.id.awmw_ab_actionbar);
		actionBar.init();
		actionBar.setTitle(R.string.account_my_wallet);
	}

	private void bindListeners() {
		actionBar.leftButton.setOnClickListener(new BackClickListener(this));
	}
}
