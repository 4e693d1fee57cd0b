/*
 * Changes the signed-in user's password. onClick reads the three password inputs, and
 * validateInput checks them against a chain of rules, one of which compares the old password with
 * the one stored in preferences. Only if all rules pass and a network is available is
 * updatePassword sent, with the member id, under a fixed tag. On success the new password is saved
 * to preferences and a confirm dialog is shown; its two listeners receive this activity and decide
 * what happens next. On error the server message is shown. onDestroy cancels any pending request
 * with the tag.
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
import com.briteza.util.NetworkUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;
import com.briteza.widget.MyEditText;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {
	/* UI组件 */
	private DF_ActionBar actionBar;
	private MyEditText oldPasswordInput;
	private MyEditText newPasswordInput;
	private MyEditText confirmPasswordInput;
	private Button changePasswordButton;
	/* 发请求时页面输入 */
	private String oldPassword;
	private String newPassword;
	private String confirmPassword;
	private TextBundle user;

	/* 请求Tag */
	private final int minPasswordLength = 6; // 密码最短长度
	private final String requestTag = "Request_ModifyPwd";
	/**
	 * Package-private, unlike the other constants, so other classes in this package can read it.
	 */
	final int resultCode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);

		bindViews();
		setupViews();
		bindListeners();
		AnalyticsScreens.trackScreen("My Account-Change Password");
	}

	/**
	 * 绑定视图
	 */
	private void bindViews() {
		actionBar = (DF_ActionBar) findViewById(R.id.acp_ab_actionbar);
		oldPasswordInput = (MyEditText) findViewById(R.id.acp_met_old_password);
		newPasswordInput = (MyEditText) findViewById(R.id.acp_met_new_password);
		confirmPasswordInput = (MyEditText) findViewById(R.id.acp_met_confirm_password);
		changePasswordButton = (Button) findViewById(R.id.acp_bn_change_password);
	}

	/**
	 * 初始化UI
	 */
	private void setupViews() {
		// Source of the memberId sent with the request, and the object handed back to the app on
		// success.
		user = MyApp.getInstance().getUserInfo();
		// 设置键盘类型
		oldPasswordInput.setupWithHintRes(R.drawable.iv_register_old_password, R.string.changepassword_hint_old_password, true, InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newPasswordInput.setupWithHintRes(R.drawable.iv_register_password, R.string.changepassword_hint_new_password, true, InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmPasswordInput.setupWithHintRes(R.drawable.iv_register_password, R.string.register_hint_confirm_password, true, InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		// 设置Action标题
		actionBar.init();
		actionBar.setTitle(R.string.accountsetting_button_change_password);
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		changePasswordButton.setOnClickListener(this);
		actionBar.leftButton.setOnClickListener(this);
	}

	@Override
	public void onSuccess(String TAG, Object result) {
		// The dialog is dismissed before the tag is checked, so it closes for any reply.
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		if (TAG.equals(requestTag)) {
			MyApp.getInstance().setUser(user);
			// Storing the new password means the next validateInput compares the old-password
			// field against it, not against the previous password.
			UserPrefs.setPassword(context, newPassword);
			// The activity is not finished here. Leaving the screen is left to the two listeners,
			// which are given this activity.
			ToastUtil.showConfirmDialog(context, R.string.changepassword_dialog_change_success, new ChangePasswordOkListener(this),
					new ChangePasswordCancelListener(this));
		}

	}

	@Override
	public void onError(String TAG, int errorType, final String errorMsg, Object errorObj) {
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		if (TAG.equals(requestTag)) {
			ToastUtil.showToast(context, errorMsg);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.wab_bn_left:
			finish();
			break;
		case R.id.acp_bn_change_password:
			oldPassword = oldPasswordInput.getText();
			newPassword = newPasswordInput.getText();
			confirmPassword = confirmPasswordInput.getText();
			// Input is validated before the network check, so a bad entry gets its own toast even
			// when offline.
			if (validateInput(oldPassword, newPassword, confirmPassword)) {
				if (NetworkUtils.isNetworkAvailable(context)) {
					// The dialog is shown before the request is queued. Both callbacks dismiss it.
					ProgressDialogHelper.getInstance().show(context);
					ShopApi.updatePassword(user.memberId, newPassword, oldPassword, this, requestTag);
				} else {
					ToastUtil.showToast(context, R.string.request_no_network_msg);
				}
			}
			break;

		}
	}

	/**
	 * 验证输入是否合法
	 * 
	 * @param oldPwd
	 *            原密码
	 * @param newPwd
	 *            新密码
	 * @return 合法为true，不合法为false
	 */
	private boolean validateInput(String oldPwd, String newPwd, String confirmPwd) {
		boolean isPass = false;
		// 从sharedPreference中取出正确的原始密码
		String originalPwd = UserPrefs.getPasswordPref(context, "PASSWORD");
		// Rules are checked in order and the first failure wins. Example: old "abc123", new "abc",
		// confirm "abcd" reports the length error, not the mismatch, because length is checked
		// first.
		if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
			ToastUtil.showToast(context, R.string.register_dialog_password_empty);
		} else if (!oldPwd.equals(originalPwd)) {
			ToastUtil.showToast(context, R.string.changepassword_dialog_old_incorrect);
		} else if (newPwd.length() < minPasswordLength) {
			ToastUtil.showToast(context, R.string.register_dialog_password_incorrect);
		} else if (!newPwd.equals(confirmPwd)) {
			ToastUtil.showToast(context, R.string.register_dialog_confirm_incorrect);
		} else if (oldPwd.equals(newPwd)) {
			ToastUtil.showToast(context, R.string.changepassword_dialog_new_incorrect);
		} else {
			isPass = true;
		}

		return isPass;
	}

	@Override
	protected void onDestroy() {
		// Drops a pending password request, so onSuccess or onError cannot run after destruction.
		VolleyManager.cancelAll(requestTag);
		super.onDestroy();
	}
}
