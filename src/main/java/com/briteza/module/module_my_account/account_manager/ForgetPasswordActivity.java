/*
 * Sends a lost-password request for an email address. The entered email is checked for emptiness
 * and format. Then, if a network is available, getLostPassword is called with a fixed tag while a
 * progress dialog is shown. Both callbacks dismiss the dialog and react only to that tag. Success
 * shows a fixed message and leaves the screen open; failure shows the server's message. onDestroy
 * cancels a pending request.
 */
package com.briteza.module.module_my_account.account_manager;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.BaseActivity;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.AnalyticsScreens;
import com.briteza.util.LogUtil;
import com.briteza.util.NetworkUtils;
import com.briteza.util.StringUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;
import com.briteza.widget.MyEditText;

/**
 * <p>
 * 忘记密码页
 * </p>
 * 
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {
	/* --- 字段 --- */
	/* UI组件 */
	private MyEditText emailInput;
	private Button submitButton;
	private DF_ActionBar actionBar;
	/* 请求时用户输入 */
	private String email;
	/* 请求Tag */
	private final String requestTag = "Request_ForgetPwd";

	/* --- 方法 --- */
	/* onCreate及UI绑定 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		bindViews();
		setupViews();
		bindListeners();
		AnalyticsScreens.trackScreen("My Account-Forget Password");
	}

	/**
	 * 绑定视图
	 */
	private void bindViews() {
		emailInput = (MyEditText) findViewById(R.id.afp_met_email);
		submitButton = (Button) findViewById(R.id.afp_bn_submit);
		actionBar = (DF_ActionBar) findViewById(R.id.afp_ab_actionbar);
	}

	/**
	 * 初始化UI
	 */
	private void setupViews() {
		// 设置键盘类型
		emailInput.setupWithHintRes(R.drawable.iv_register_email, R.string.register_hint_email, true, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		// 设置标题
		actionBar.init();
		actionBar.setTitle(R.string.forget_actionbar_title);
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		submitButton.setOnClickListener(this);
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

		// Empty input is caught before the format check, so the user sees the empty-email message
		// rather than the invalid-format one.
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
		case R.id.afp_bn_submit:
			email = emailInput.getText();
			if (validateEmail(email)) {
				if (NetworkUtils.isNetworkAvailable(context)) {
					// 发请求
					ProgressDialogHelper.getInstance().show(context);
					ShopApi.getLostPassword(email, this, requestTag);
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
		if (TAG.equals(requestTag)) {
			// The screen stays open after success. The user reads the message and leaves with the
			// action bar's back button.
			ToastUtil.showToast(context, R.string.forget_dialog_success);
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
	protected void onDestroy() {
		// Cancels a pending lost-password request, so no callback touches the destroyed activity.
		VolleyManager.cancelAll(requestTag);
		super.onDestroy();
	}

}
