/*
 * Lets the user withdraw part or all of one wallet currency's balance. onCreate reads the currency
 * code and a serialized balance entry from the intent, then fills the amount field with the full
 * balance. submit checks the typed amount against that balance, disables the button and sends the
 * request under requestTag. The reply arrives in onSuccess or onError, and each dismisses the
 * progress dialog. Success finishes the screen with RESULT_OK; failure re-enables the button and
 * shows the server's message.
 */
package com.briteza.module.module_my_account.wallet_manager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.wallet_manager.WalletInfo_Dao;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.BaseActivity;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;

/**
 * Withdraws an amount of one wallet currency. Started by BalanceFragment with the currency code
 * and its balance; a withdrawal the server accepts returns RESULT_OK, so the balances reload.
 */
public class WithDrawlActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

	private final String requestTag = "Request_Withdraw";

	private DF_ActionBar actionBar;
	private EditText amountField;
	private Button submitButton;
	private String currencyCode;
	private WalletInfo_Dao.WalletInfoDao balance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawl);
		currencyCode = getIntent().getStringExtra("currency_code");
		// The "amount" extra is a whole balance entry, not a number. Its symbol_amount is shown,
		// and its amount is both the field's starting value and the upper limit in submit.
		balance = (WalletInfo_Dao.WalletInfoDao) getIntent().getSerializableExtra("amount");

		actionBar = (DF_ActionBar) findViewById(R.id.awd_ab_actionbar);
		actionBar.init();
		actionBar.setTitle(R.string.mywallet_withdraw);
		actionBar.leftButton.setOnClickListener(this);
		((TextView) findViewById(R.id.awd_tv_balance)).setText(getString(R.string.mywallet_withdraw_balance,
				currencyCode, balance.symbol_amount));
		amountField = (EditText) findViewById(R.id.awd_et_amount);
		// The whole balance is offered; the user may ask for less.
		amountField.setText(balance.amount);
		submitButton = (Button) findViewById(R.id.awd_bn_submit);
		submitButton.setOnClickListener(this);
	}

	private void submit() {
		String amount = amountField.getText().toString().trim();
		double value;
		try {
			value = Double.parseDouble(amount);
		} catch (NumberFormatException e) {
			value = 0;
		}
		// An unparsable entry falls back to 0 and fails the first test. With a balance of "50.00",
		// the entries "0", "abc" and "50.01" are refused, while "12.5" and "50" pass. The typed
		// string, not the parsed value, is what gets sent.
		if (value <= 0 || value > Double.parseDouble(balance.amount)) {
			ToastUtil.showToast(context, R.string.mywallet_withdraw_amount_prompt);
			return;
		}
		// The button stays disabled until onError, so a second tap can't send a second withdrawal
		// while one is pending.
		submitButton.setEnabled(false);
		ProgressDialogHelper.getInstance().show(context);
		ShopApi.withdraw(currencyCode, amount, requestTag, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.awd_bn_submit:
			submit();
			break;
		case R.id.wab_bn_left:
			finish();
			break;
		}
	}

	@Override
	public void onSuccess(String tag, Object response) {
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		// Only the withdraw reply finishes the screen; the dialog is dismissed for any tag.
		if (requestTag.equals(tag)) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@Override
	public void onError(String tag, int errorType, String error, Object response) {
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		if (requestTag.equals(tag)) {
			submitButton.setEnabled(true);
			ToastUtil.showToast(context, error);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels any request still queued under requestTag when the screen goes away.
		VolleyManager.cancelAll(requestTag);
		super.onDestroy();
	}
}
