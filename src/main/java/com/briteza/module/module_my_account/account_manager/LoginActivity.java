/*
 * Signs the user in with email and password or through a Facebook login button. It also opens
 * registration or password recovery. Email sign-in is validated here and handed to
 * AutoLoginManager, whose replies come back through onSuccess and onError tagged "Request_login"
 * or "Request_faceBook_login". A reply to either tag saves the session, and the screen then closes
 * with RESULT_OK. The Facebook UiLifecycleHelper is given each lifecycle call (create, resume,
 * pause, save state, destroy, activity result) so it can track its session. Registration is
 * started for a result, and a successful registration also ends this screen with RESULT_OK.
 */
package com.briteza.module.module_my_account.account_manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.LoginButton;
import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.BaseActivity;
import com.briteza.prefs.UserPrefs;
import com.briteza.util.AnalyticsScreens;
import com.briteza.util.LogUtil;
import com.briteza.util.NetworkUtils;
import com.briteza.util.SessionUtil;
import com.briteza.util.StringUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;
import com.briteza.widget.MyEditText;
import com.briteza.request.ResponseCallback;

import java.util.Arrays;

/**
 * <p>
 * 登录页面
 * </p>
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {
	private UiLifecycleHelper facebookHelper;
	LoginButton facebookButton;
	/**
	 * Package-private and only initialised to null here. onSuccess saves them for the Facebook
	 * tag, so they are null unless something else in the package sets them.
	 */
	String facebookEmail, facebookUserId = null;
	private MyEditText emailInput;
	private MyEditText passwordInput;
	private TextView forgetPasswordText;
	private Button registerButton;
	private Button signButton;
	private String email;
	private String password;
	private DF_ActionBar actionBar;
	/*--------- 一些业务类 ---------*/
	AutoLoginManager loginRequester;
	/*--------- 页面回执Code ---------*/
	private final int requestCode = 1;
	private final String facebookTag = "facebook";
	/**
	 * When true, the first Back press is swallowed because onKeyDown returns false. Nothing in
	 * this class sets it to true.
	 */
	boolean backDisabled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// sessionCallback is set by a field initialiser, so it already exists when the helper is
		// built here. The helper must be created before its own onCreate is called on the next
		// line.
		facebookHelper = new UiLifecycleHelper(this, sessionCallback);
		facebookHelper.onCreate(savedInstanceState);
		loginRequester = new AutoLoginManager(this);
		setContentView(R.layout.activity_login);

		bindViews();
		setupViews();
		bindListeners();
		AnalyticsScreens.trackScreen("My Account-Login");
	}

	/**
	 * 绑定视图
	 */
	private void bindViews() {
		emailInput = (MyEditText) findViewById(R.id.al_met_email);
		passwordInput = (MyEditText) findViewById(R.id.al_met_password);
		forgetPasswordText = (TextView) findViewById(R.id.al_tv_forget_password);
		registerButton = (Button) findViewById(R.id.al_bn_register);
		signButton = (Button) findViewById(R.id.al_bn_sign);
		actionBar = (DF_ActionBar) findViewById(R.id.al_ab_actionbar);
		facebookButton = (LoginButton) findViewById(R.id.al_bn_facebook);
		// 读取权限
		facebookButton.setReadPermissions(Arrays.asList("email", "public_profile", "user_friends"));
	}

	/**
	 * 初始化UI
	 */
	private void setupViews() {
		// 设置键盘类型
		emailInput.setupWithHintRes(R.drawable.iv_register_email, R.string.register_hint_email, true, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		passwordInput.setupWithHintRes(R.drawable.iv_register_password, R.string.register_hint_password, true, InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// 设置标题
		actionBar.init();
		actionBar.setTitle(R.string.login_actionbar_title);
		// 填入上次登录用的邮箱
		emailInput.setInputText(UserPrefs.getEmailPref(context, "EMAIL"));
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		forgetPasswordText.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		signButton.setOnClickListener(this);
		actionBar.leftButton.setOnClickListener(this);
		facebookButton.setUserInfoChangedCallback(new LoginUserInfoCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The Facebook helper gets every result first, so its login flow finishes even when the
		// result belongs to registration.
		facebookHelper.onActivityResult(requestCode, resultCode, data);
		// The field is qualified with LoginActivity.this because the parameter of the same name
		// hides it.
		if (LoginActivity.this.requestCode == requestCode && RESULT_OK == resultCode) {
			// 在注册页面注册成功回调
			MyApp.getInstance().refreshUserInfo();
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.wab_bn_left:
			finish();
			break;
		case R.id.al_tv_forget_password:
			Intent intent = new Intent(context, ForgetPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.al_bn_sign:
			email = emailInput.getText();
			password = passwordInput.getText();
			if (validateInput(email, password)) {
				if (NetworkUtils.isNetworkAvailable(context)) {
					// The dialog is shown before the login is started. onSuccess and onError
					// dismiss it.
					ProgressDialogHelper.getInstance().show(context);
					loginRequester.loginWithEmail(email, password);
				} else {
					ToastUtil.showToast(context, R.string.request_no_network_msg);
				}
			}
			break;
		case R.id.al_bn_register:
			startActivityForResult(new Intent(context, RegisterActivity.class), requestCode);
			break;
		}
	}

	/**
	 * 验证输入是否合法
	 * 
	 * @param emailStr
	 *            用户名
	 * @param passwordStr
	 *            密码
	 * @return 合法为true，不合法为false
	 */
	private boolean validateInput(String emailStr, String passwordStr) {
		boolean isPass = false;

		// Checks run in order: empty email, then empty password, then format. Example: email "abc"
		// with an empty password reports the empty password, not the bad format.
		if (TextUtils.isEmpty(emailStr)) {
			ToastUtil.showToast(context, R.string.register_dialog_username_empty);
		} else if (TextUtils.isEmpty(passwordStr)) {
			ToastUtil.showToast(context, R.string.register_dialog_password_empty);
		} else if (!StringUtils.isValidEmail(emailStr)) {
			ToastUtil.showToast(context, R.string.register_dialog_username_incorrect);
		} else {
			isPass = true;
		}
		return isPass;
	}

	/* 请求回调 */

	@Override
	public void onSuccess(String TAG, Object result) {
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		// The tag decides what is saved. Email login stores the password; the Facebook login
		// stores the Facebook user id instead. For any tag the screen still ends with RESULT_OK.
		if (TAG.equals("Request_login")) {
			SessionUtil.saveUserSession(context, email, password, null);
		} else if (TAG.equals("Request_faceBook_login")) {
			SessionUtil.saveUserSession(context, facebookEmail, null, facebookUserId);
		}
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onError(String TAG, int errorType, final String errorMsg, Object errorObj) {
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		if (TAG.equals("Request_login")) {
			ToastUtil.showToast(context, errorMsg);
		} else if (TAG.equals("Request_faceBook_login")) {
			ToastUtil.showToast(context, errorMsg);
		}
	}

	/* facebook显示判断 */

	private Session.StatusCallback sessionCallback = new LoginSessionCallback(this);

	/**
	 * Only logs whether the session opened or closed. Nothing else changes.
	 */
	final void onSessionStateChanged(Session session, SessionState state, Exception exception) {
		if (state.isOpened()) {
			LogUtil.logInfo(facebookTag, "onSessionStateChange=Logged in...");
		} else if (state.isClosed()) {
			LogUtil.logInfo(facebookTag, "onSessionStateChange=Logged out...");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Session session = Session.getActiveSession();
		// Replays the state of an existing open or closed session on resume, because the callback
		// may not fire again for it.
		if (session != null && (session.isOpened() || session.isClosed())) {
			onSessionStateChanged(session, session.getState(), null);
		}
		facebookHelper.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		facebookHelper.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy. The Facebook helper is torn down last.
		loginRequester.logout();
		facebookHelper.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle savedState) {
		super.onSaveInstanceState(savedState);
		facebookHelper.onSaveInstanceState(savedState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event counts. Repeated key events fall through to the default
		// handling.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (backDisabled) {
				return false;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else
			return super.onKeyDown(keyCode, event);

	}

}
