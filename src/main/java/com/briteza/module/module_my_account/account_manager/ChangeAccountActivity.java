/*
 * Lets a signed-in user replace the account email. The input starts out filled with the current
 * email from the app's user info. It is checked locally, then sent to the server with the member
 * id. On success the new email is written into the in-memory user and the stored preferences, and
 * the screen closes with a result code. The request carries a fixed tag, so the callbacks can pick
 * out its reply and onDestroy can cancel it if the screen goes away first.
 */
package com.briteza.module.module_my_account.account_manager;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.loading.TextBundle;
import com.briteza.module.BaseActivity;
import com.briteza.prefs.UserPrefs;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.AnalyticsScreens;
import com.briteza.util.LogUtil;
import com.briteza.util.NetworkUtils;
import com.briteza.util.StringUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;
import com.briteza.widget.MyEditText;

public class ChangeAccountActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {
	/* UI组件 */
	private MyEditText emailInput;
	private Button changeEmailButton;
	private DF_ActionBar actionBar;
	/* 发请求时页面输入 */
	private String newEmail;
	/**
	 * User info read once in setupViews. onClick reads its memberId, and onSuccess changes its
	 * email in place before handing it back to the app.
	 */
	private TextBundle user;
	/* 请求Tag */
	private final String modifyEmailTag = "Request_ModifyEmail";
	/**
	 * Value passed to setResult after a successful change, so a caller that started this screen
	 * for a result can tell that the email was updated.
	 */
	private final int resultCode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_account);

		bindViews();
		setupViews();
		bindListeners();
		AnalyticsScreens.trackScreen("My Account-Change Account");
	}


	private void bindViews() {
		emailInput = (MyEditText) findViewById(R.id.aca_met_email);
		changeEmailButton = (Button) findViewById(R.id.aca_bn_change_email);
		actionBar = (DF_ActionBar) findViewById(R.id.aca_ab_actionbar);
	}

	/**
	 * 初始化UI
	 */
	private void setupViews() {
		// 设置键盘类型
		user = MyApp.getInstance().getUserInfo();
		// The current email is given as the input's text, so the user edits the existing address
		// instead of typing it from empty.
		emailInput.setupWithHintText(R.drawable.iv_register_email, user.email, true, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		// 设置标题
		actionBar.init();
		actionBar.setTitle(R.string.changeaccount_actionbar_title);
	}

	private void bindListeners() {
		changeEmailButton.setOnClickListener(this);
		actionBar.leftButton.setOnClickListener(this);
	}

	/**
	 * 验证输入是否合法
	 * 
	 * @param emailStr
	 *            用户名
	 * @return 合法为true，不合法为false
	 */
	private boolean validateEmail(String emailStr) {
		boolean isPass = false;

		// Emptiness is checked before format, so each failure shows its own toast. Only a value
		// that passes both checks returns true.
		if (TextUtils.isEmpty(emailStr)) {
			ToastUtil.showToast(context, R.string.forget_dialog_email_empty);
		} else if (!StringUtils.isValidEmail(emailStr)) {
			ToastUtil.showToast(context, R.string.register_dialog_username_incorrect);
		} else {
			isPass = true;
		}
		return isPass;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.wab_bn_left:
			finish();
			break;
		case R.id.aca_bn_change_email:
			// Kept in a field because onSuccess needs the same value later to update the stored
			// user.
			newEmail = emailInput.getText();
			if (validateEmail(newEmail)) {
				if (NetworkUtils.isNetworkAvailable(context)) {
					// The request is queued before the progress dialog is shown. Both callbacks
					// only dismiss the dialog if it is showing.
					ShopApi.updateEmail(user.memberId, newEmail, this, modifyEmailTag);
					ProgressDialogHelper.getInstance().show(context);
				} else {
					ToastUtil.showToast(context, R.string.request_no_network_msg);
					LogUtil.logInfo("123", "out");
				}
			}
			break;

		}

	}

	@Override
	public void onSuccess(String TAG, Object result) {
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		if (TAG.equals(modifyEmailTag)) {
			// The email is updated in a fixed order: the user object, then the app's user, then
			// preferences. Later reads then see the new email before the screen finishes.
			user.email = newEmail;
			MyApp.getInstance().setUser(user);
			UserPrefs.setEmail(context, newEmail);
			setResult(resultCode);
			finish();
		}

	}

	@Override
	public void onError(String TAG, int errorType, final String errorMsg, Object errorObj) {
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		if (TAG.equals(modifyEmailTag)) {
			ToastUtil.showToast(context, errorMsg);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels any pending request with this tag, so no reply is handled after the activity is
		// destroyed.
		VolleyManager.cancelAll(modifyEmailTag);
		super.onDestroy();
	}

}
