/*
 * Creates an account and signs the user in straight away. On creation it fetches the new-member
 * discount and places it in a prompt text. The register button validates the email and the two
 * passwords, then sends the register request. A register success returns a user with a token and
 * member id. The token goes into the common request headers, the session and the app user are set,
 * and the screen closes with RESULT_OK, which LoginActivity treats as a completed login. Both
 * requests carry tags that onDestroy cancels.
 */
package com.briteza.module.module_my_account.account_manager;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.account_manager.User_Dao;
import com.briteza.api.model.other_manager.Register_Discount_Dao;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.loading.TextBundle;
import com.briteza.module.BaseActivity;
import com.briteza.request.CommonHeaders;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.AnalyticsScreens;
import com.briteza.util.NetworkUtils;
import com.briteza.util.SessionUtil;
import com.briteza.util.StringUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;
import com.briteza.widget.MyEditText;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {
	/* UI组件 */
	private MyEditText emailInput;
	private MyEditText passwordInput;
	private MyEditText confirmPasswordInput;
	private Button registerButton;
	private TextView promptView;
	private DF_ActionBar actionBar;
	/* 请求一些参数 */
	private final String discountsTag = "Request_getDiscounts";
	private final String registerTag = "Request_Register";
	private final int minPasswordLength = 6; // 密码最短长度
	/* 用户请求数据输入 */
	private String email;
	private String password;
	/* 从服务器取回的一些数据 */
	private String discountRate = "0%";
	/* 字符串常量区 */
	private String promptText;// 提示文字
	/* 扩展参数 */
	private boolean isRegistering = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		bindViews();
		setupViews();
		bindListeners();
		// Runs after setupViews because updatePrompt, reached from the reply, needs promptText and
		// promptView.
		requestDiscounts();
		AnalyticsScreens.trackScreen("My Account-Register");
	}

	/**
	 * 绑定视图
	 */
	private void bindViews() {
		emailInput = (MyEditText) findViewById(R.id.ar_met_email);
		passwordInput = (MyEditText) findViewById(R.id.ar_met_password);
		confirmPasswordInput = (MyEditText) findViewById(R.id.ar_met_confirm_password);
		registerButton = (Button) findViewById(R.id.ar_bn_register);
		promptView = (TextView) findViewById(R.id.ar_tv_prompt);
		actionBar = (DF_ActionBar) findViewById(R.id.ar_ab_actionbar);
	}

	/**
	 * 初始化UI
	 */
	private void setupViews() {
		// 设置键盘类型
		emailInput.setupWithHintRes(R.drawable.iv_register_email, R.string.register_hint_email, true, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		passwordInput.setupWithHintRes(R.drawable.iv_register_password, R.string.register_hint_password, true, InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmPasswordInput.setupWithHintRes(R.drawable.iv_register_password, R.string.register_hint_confirm_password, true, InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// 设置标题
		actionBar.init();
		actionBar.setTitle(R.string.register_actionbar_title);
		promptText = getResources().getString(R.string.register_text_prompt);

	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		registerButton.setOnClickListener(this);
		actionBar.leftButton.setOnClickListener(this);
	}

	/* --------- start 请求部分 ---------- */
	/**
	 * 请求register折扣
	 */
	private void requestDiscounts() {
		// The progress dialog covers the screen while the discount loads. Unlike the register
		// dialog, it has no cancel listener.
		ShopApi.getRegisterDiscount(this, discountsTag);
		ProgressDialogHelper.getInstance().show(context);
	}

	/**
	 * 刷新提示文字
	 */
	public void updatePrompt() {
		// The rate is put into the pattern's placeholder, then highlightWord marks that same
		// substring. With a rate of "10%", "10%" appears in the text and is the highlighted part.
		promptText = String.format(promptText, discountRate);
		promptView.setText(StringUtils.highlightWord(promptText, discountRate));
	}

	/* 请求回调 */
	@Override
	public void onSuccess(String TAG, Object result) {
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		if (TAG.equals(discountsTag)) {
			// The result is cast according to the tag: discount replies carry a
			// Register_Discount_Dao, and register replies carry a User_Dao.
			discountRate = ((Register_Discount_Dao) result).new_register_discount;
			updatePrompt();
		} else if (TAG.equals(registerTag)) {
			isRegistering = true;
			// 一步到位自动登录
			User_Dao user = (User_Dao) result;
			// The token is put in the common headers first, so requests made after this point are
			// sent as the new user.
			CommonHeaders.token = user.token;
			SessionUtil.saveUserSession(context, email, password, null);
			TextBundle userInfo = SessionUtil.createUserInfo(user.token, email, null, user.member_id);
			MyApp.getInstance().setUser(userInfo);
			// RESULT_OK reaches LoginActivity.onActivityResult, which refreshes the user info and
			// closes the login screen as well.
			setResult(RESULT_OK);
			finish();
		}

	}

	@Override
	public void onError(String TAG, int errorType, final String errorMsg, Object errorObj) {
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		if (TAG.equals(discountsTag)) {
			ToastUtil.showToast(context, errorMsg);
			updatePrompt();
		} else if (TAG.equals(registerTag)) {
			isRegistering = true;
			ToastUtil.showToast(context, errorMsg);
		}
	}

	/* --------- end 请求部分 ---------- */

	/* start 按键点击 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.wab_bn_left:
			finish();
			break;
		case R.id.ar_bn_register:
			email = emailInput.getText();
			password = passwordInput.getText();
			String confirmPassword = confirmPasswordInput.getText();
			if (validateInput(email, password, confirmPassword)) {
				if (NetworkUtils.isNetworkAvailable(context)) {
					// The dialog gets a cancel listener that receives this activity. The request
					// is sent after the dialog appears.
					ProgressDialogHelper.getInstance().show(context, new RegisterCancelListener(this));
					ShopApi.register(email, password, this, registerTag);
					isRegistering = true;
				} else {
					ToastUtil.showToast(context, R.string.request_no_network_msg);
				}
			}
			break;
		}

	}

	/* end 按键点击 */

	/**
	 * 验证输入是否合法
	 * 
	 * @param emailStr
	 *            邮箱
	 * @param passwordStr
	 *            密码
	 * @param confirmStr
	 *            确认密码
	 * @return 合法为true，不合法为false
	 */
	private boolean validateInput(String emailStr, String passwordStr, String confirmStr) {
		boolean isPass = false;

		// Rules are checked in order and the first failure wins. Example: "12345" with confirm
		// "12345" fails on length; "123456" with confirm "123457" fails on the mismatch.
		if (TextUtils.isEmpty(emailStr)) {
			ToastUtil.showToast(context, R.string.register_dialog_username_empty);
		} else if (TextUtils.isEmpty(passwordStr) || TextUtils.isEmpty(confirmStr)) {
			ToastUtil.showToast(context, R.string.register_dialog_password_empty);
		} else if (!StringUtils.isValidEmail(emailStr)) {
			ToastUtil.showToast(context, R.string.register_dialog_username_incorrect);
		} else if (passwordStr.length() < minPasswordLength) {
			ToastUtil.showToast(context, R.string.register_dialog_password_incorrect);
		} else if (!passwordStr.equals(confirmStr)) {
			ToastUtil.showToast(context, R.string.register_dialog_confirm_incorrect);
		} else {
			isPass = true;
		}

		return isPass;
	}

	@Override
	protected void onDestroy() {
		// Both tags are cancelled, so neither a late discount reply nor a register reply runs
		// after destruction.
		VolleyManager.cancelAll(discountsTag);
		VolleyManager.cancelAll(registerTag);
		super.onDestroy();
	}
}
