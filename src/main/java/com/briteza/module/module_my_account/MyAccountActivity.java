/*
 * Shows the account menu, the signed-in user's name and reward points, and one button that signs
 * in or signs out. onCreate binds the views, reads the cached user from MyApp, registers
 * LogonReceiver and makes this class the click listener for every button. Menu buttons go through
 * navigateTo, which sends guests to LoginActivity instead of the chosen screen. The points and
 * logout calls go through ShopApi with this activity as the callback, and their replies are told
 * apart by request tag in onSuccess and onError, where the progress dialog shown before each call
 * is dismissed. The user field is re-read from MyApp after sign-in changes, screen results and
 * restarts, so refreshPoints sees the current member id.
 */
package com.briteza.module.module_my_account;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.user_points_manager.Member_Points_Dao;
import com.briteza.loading.FacebookSessions;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.loading.TextBundle;
import com.briteza.module.BaseActivity;
import com.briteza.module.module_my_account.account_manager.ChangePasswordActivity;
import com.briteza.module.module_my_account.account_manager.LoginActivity;
import com.briteza.module.module_my_account.address_manager.AddressDetailActivity;
import com.briteza.module.module_my_account.address_manager.MyAddressActivity;
import com.briteza.module.module_my_account.my_tickets.MyTicketsActivity;
import com.briteza.module.module_my_account.order_manager.MyOrderActivity;
import com.briteza.module.module_my_account.wishlist_manager.MyWishListActivity;
import com.briteza.request.CommonHeaders;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.AnalyticsScreens;
import com.briteza.util.LogUtil;
import com.briteza.util.NetworkUtils;
import com.briteza.util.SessionUtil;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;

public class MyAccountActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

	private DF_ActionBar actionBar;
	private TextView nameView;
	private TextView pointView;
	private Button changeEmailButton;
	private Button changePasswordButton;
	private Button noPayOrderButton;
	private Button paidOrderButton;
	private Button myTicketButton;
	private Button addAddressButton;
	private Button manageAddressButton;
	private Button wishListButton;
	/**
	 * loginButton and namePointLayout are package-visible because LogonReceiver changes them
	 * directly.
	 */
	Button loginButton;
	LinearLayout namePointLayout;

	private BroadcastReceiver logonReceiver;

	/**
	 * These tags route ShopApi replies in onSuccess and onError and cancel pending calls in
	 * onDestroy, so the two must stay different.
	 */
	private final String pointsRequestTag = "Request_getUser_Points";
	private final String logoutRequestTag = "Request_logout";
	private final String addressDetailKey = "Address_Detail";
	private final String addAddressValue = "Add_address";

	/**
	 * Request codes for startActivityForResult, which navigateTo also compares against to choose
	 * extras. manageAddressCode shares the value 1 with the wishlist and login screens.
	 */
	private final int noPayOrderCode = 3;
	private final int paidOrderCode = 6;
	private final int addAddressCode = 7;
	private final int changePasswordCode = 2;
	private final int manageAddressCode = 1;
	private final int myTicketCode = MyTicketsActivity.REQUEST_CODE_MY_TICKETS;
	/**
	 * Request codes overlap: noPayOrderCode and wishListCode are both 3, so a code alone does not
	 * identify the screen.
	 */
	private final int wishListCode = 3;

	/**
	 * These are result codes, not request codes, and onActivityResult matches them in its switch
	 * on resultCode.
	 */
	private final int addressListClosedResult = 4;
	private final int addressSavedResult = 5;

	/**
	 * Cached user from MyApp, re-read after sign-in, screen results, restart, logon broadcasts and
	 * view resets; refreshPoints and hasNoFacebookId allow it to be null.
	 */
	TextBundle user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account);

		// bindViews must run first because initialize and bindListeners use the view fields, and
		// initialize may already send the points request.
		bindViews();
		initialize();
		bindListeners();
		
		AnalyticsScreens.trackScreen("My Account");
	}

	private void bindViews() {

		actionBar = (DF_ActionBar) findViewById(R.id.ama_ab_actionbar);
		nameView = (TextView) findViewById(R.id.ama_tv_name);
		pointView = (TextView) findViewById(R.id.ama_tv_point);
		changeEmailButton = (Button) findViewById(R.id.ama_bn_change_email);
		changePasswordButton = (Button) findViewById(R.id.ama_bn_change_password);
		noPayOrderButton = (Button) findViewById(R.id.ama_bn_no_pay_order);
		paidOrderButton = (Button) findViewById(R.id.ama_bn_paid_order);
		myTicketButton = (Button) findViewById(R.id.ama_bn_my_ticket);
		addAddressButton = (Button) findViewById(R.id.ama_bn_add_adderss);
		manageAddressButton = (Button) findViewById(R.id.ama_bn_manage_address);
		wishListButton = (Button) findViewById(R.id.ama_bn_wishlist_view);
		loginButton = (Button) findViewById(R.id.ama_bn_login);
		namePointLayout = (LinearLayout) findViewById(R.id.ama_ll_name_point);
	}

	private void initialize() {

		user = MyApp.getInstance().getUserInfo();
		// The signed-in look depends on isLoggedOut, not on user, while refreshPoints still skips
		// the request when user or its member id is missing.
		boolean guest = MyApp.getInstance().isLoggedOut();
		if (!guest) {
			refreshPoints();

			loginButton.setText(R.string.myaccount_button_signout);

			namePointLayout.setVisibility(View.VISIBLE);
		}

		actionBar.showLeftButton();
		actionBar.setTitle(R.string.menu_my_account);

		logonReceiver = new LogonReceiver(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.briteza.action.logonfailure");
		filter.addAction("com.briteza.action.logonsuccess");
		// The receiver is registered here and unregistered in onDestroy, so it keeps getting
		// broadcasts while the activity is stopped.
		registerReceiver(logonReceiver, filter);
	}

	private void bindListeners() {
		actionBar.leftButton.setOnClickListener(this);
		changeEmailButton.setOnClickListener(this);
		changePasswordButton.setOnClickListener(this);
		noPayOrderButton.setOnClickListener(this);
		paidOrderButton.setOnClickListener(this);
		addAddressButton.setOnClickListener(this);
		manageAddressButton.setOnClickListener(this);
		wishListButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		myTicketButton.setOnClickListener(this);
	}

	private void refreshPoints() {
		// No request is sent without a user and a non-empty member id, because that value is
		// what the points call needs.
		if (user != null && !TextUtils.isEmpty(user.memberId)) {

			ShopApi.getMemberPoints(user.memberId, this, pointsRequestTag);

			// Whichever tag the reply carries, the dialog is dismissed in onSuccess or onError.
			ProgressDialogHelper.getInstance().show(context);
		}
	}

	private void showUserName() {

		// Takes the text before the first '@' of the email, and uses the whole email when it has
		// no '@'.
		String name = user.email.split("@")[0];
		String text = String.format(getResources().getString(R.string.myaccount_text_name), name);

		nameView.setText(text);
	}

	final void resetAccountView() {

		nameView.setText(null);
		pointView.setText(null);
		loginButton.setText(R.string.myaccount_button_signorregister);

		namePointLayout.setVisibility(View.GONE);

		// User is re-read from MyApp rather than set to null, so the field matches whatever MyApp
		// now holds.
		user = MyApp.getInstance().getUserInfo();
	}

	private void showPoints(String points) {

		String text = String.format(getResources().getString(R.string.myaccount_text_point), points);
		// The red span covers the first place the points text appears. If the formatted text were
		// "Points: 120", start would be 8 and the span would run from 8 to 11.
		int start = text.indexOf(points);

		SpannableStringBuilder style = new SpannableStringBuilder(text);
		style.setSpan(new ForegroundColorSpan(Color.RED), start, start + points.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		pointView.setText(style);
	}

	final void logout() {
		if (NetworkUtils.isNetworkAvailable(context)) {

			// The Facebook session is closed before the guest check, so it is closed even when no
			// server logout is sent.
			FacebookSessions.closeSession();

			boolean isGuest = MyApp.getInstance().isLoggedOut();

			if (!isGuest) {

				ProgressDialogHelper.getInstance().show(context);

				// Local user data is cleared only once the server replies, in onSuccess. The
				// button stays unclickable until onSuccess or onError turns it back on, so a
				// second logout cannot start meanwhile.
				ShopApi.logout(user.memberId, user.email, this, logoutRequestTag);

				loginButton.setClickable(false);
			} else {

				// A guest has no server session to end, so only the view is reset.
				resetAccountView();
			}
		} else {

			// Offline, nothing changes: the Facebook session stays open and the view is left
			// alone.
			ToastUtil.showToast(context, R.string.request_no_network_msg);
		}
	}

	@Override
	public void onClick(View v) {

		// Each menu button first clears every highlight, then marks itself with a border drawable
		// that fits its place in the group (top, bottom or full).
		switch (v.getId()) {
		case R.id.ama_bn_change_email:
			resetButtonBackgrounds();
			v.setBackgroundResource(R.drawable.corners_gray_rectangle_border_top);
			ToastUtil.showToast(context, R.string.no_change_email_address);
			break;
		case R.id.ama_bn_change_password:
			resetButtonBackgrounds();
			v.setBackgroundResource(R.drawable.corners_gray_rectangle_border_bottom);
			navigateTo(ChangePasswordActivity.class, changePasswordCode);
			break;
		case R.id.ama_bn_no_pay_order:
			resetButtonBackgrounds();
			v.setBackgroundResource(R.drawable.corners_gray_rectangle_border_top);
			navigateTo(MyOrderActivity.class, noPayOrderCode);
			break;
		case R.id.ama_bn_paid_order:
			resetButtonBackgrounds();
			v.setBackgroundResource(R.drawable.corners_gray_rectangle_border_bottom);
			navigateTo(MyOrderActivity.class, paidOrderCode);
			break;
		case R.id.ama_bn_my_ticket:
			resetButtonBackgrounds();
			v.setBackgroundResource(R.drawable.corners_gray_rectangle_border);
			navigateTo(MyTicketsActivity.class, myTicketCode);
			break;
		case R.id.ama_bn_add_adderss:
			resetButtonBackgrounds();
			v.setBackgroundResource(R.drawable.corners_gray_rectangle_border_top);
			navigateTo(AddressDetailActivity.class, addAddressCode);
			break;
		case R.id.ama_bn_manage_address:
			resetButtonBackgrounds();
			v.setBackgroundResource(R.drawable.corners_gray_rectangle_border_bottom);
			navigateTo(MyAddressActivity.class, manageAddressCode);
			break;
		case R.id.ama_bn_wishlist_view:
			resetButtonBackgrounds();
			v.setBackgroundResource(R.drawable.corners_gray_rectangle_border);
			// setBackgroundResource can replace a view's padding with the drawable's own, so the
			// wishlist padding is set again afterwards.
			wishListButton.setPadding((int) getResources().getDimension(R.dimen.my_account_bn_padding), (int) getResources()
					.getDimension(R.dimen.my_account_bn_padding),
					(int) getResources().getDimension(R.dimen.my_account_bn_padding), (int) getResources()
							.getDimension(R.dimen.my_account_bn_padding));
			// The wishlist screen is started with request code 1, the same code as manage address
			// and login.
			navigateTo(MyWishListActivity.class, 1);
			break;
		case R.id.ama_bn_login:

			boolean isGuest = MyApp.getInstance().isLoggedOut();

			if (isGuest) {

				Intent intent = new Intent(context, LoginActivity.class);
				startActivityForResult(intent, 1);

			} else {

				// Signing out needs confirmation: the confirm button goes to LogoutDialogListener,
				// and cancel has no listener.
				ToastUtil.showConfirmDialog(context, -1, R.string.myaccount_dialog_signout, R.string.strings_comm_confirm, new LogoutDialogListener(
						this), R.string.strings_comm_cancel, null, null);
			}
			break;
		case R.id.wab_bn_left:
			finish();
			break;
		}
	}

	/**
	 * This checks the cached user's Facebook id, which may disagree with
	 * MyApp.isLoggedOut().
	 */
	boolean hasNoFacebookId() {
		return user == null || user.facebookId == null;
	}

	@SuppressWarnings("rawtypes")
	private void navigateTo(Class activity, int navigateCode) {
		// Guests get LoginActivity with code 1 instead of the target, so after signing in they
		// must open the target again.
		boolean guest = MyApp.getInstance().isLoggedOut();
		if (guest) {

			Intent intent = new Intent(context, LoginActivity.class);
			startActivityForResult(intent, 1);
		} else {

			Intent intent = new Intent(context, activity);
			// Dispatch uses the request code, so because codes overlap, 3 matches the unpaid
			// branch.
			if (noPayOrderCode == navigateCode) {
				intent.putExtra("paid", 0);
			} else if (paidOrderCode == navigateCode) {
				intent.putExtra("paid", 1);
			} else if (addAddressCode == navigateCode) {
				intent.putExtra(addressDetailKey, addAddressValue);
			} else if (changePasswordCode == navigateCode && !hasNoFacebookId()) {
				return;
			}

			startActivityForResult(intent, navigateCode);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The switch is on resultCode, so the screen that returned does not matter; any child
		// finishing with 4, for example, reloads the user and points. RESULT_OK is -1, so it does
		// not collide with 1, 3, 4 or 5.
		switch (resultCode) {

		case 1:
		case addressListClosedResult:
		case addressSavedResult:
		case 3:
			user = MyApp.getInstance().getUserInfo();

			refreshPoints();
			break;
		// A sign-in (RESULT_OK from LoginActivity) also turns the screen into its signed-in state
		// and moves focus to the name/points area.
		case RESULT_OK:
			user = MyApp.getInstance().getUserInfo();

			refreshPoints();

			loginButton.setText(R.string.myaccount_button_signout);

			namePointLayout.setVisibility(View.VISIBLE);

			namePointLayout.setFocusable(true);
			namePointLayout.setFocusableInTouchMode(true);
			namePointLayout.requestFocus();
			break;
		}
	}

	@Override
	public void onSuccess(String tag, Object jsonObject) {

		// The progress dialog is dismissed first, whatever the tag.
		ProgressDialogHelper.getInstance().dismissIfShowing(context);

		if (tag.equals(pointsRequestTag)) {
			Member_Points_Dao points = (Member_Points_Dao) jsonObject;

			showUserName();
			// The user name is shown only here, after a points reply, and member_point goes
			// straight to showPoints.
			showPoints(points.member_point);
		} else if (tag.equals(logoutRequestTag)) {
			// The in-memory user, the shared token field and the saved session are cleared before
			// resetAccountView runs, so it re-reads the cleared state.
			MyApp.getInstance().setUser(null);
			CommonHeaders.token = null;
			SessionUtil.saveUserSession(context, null, null, null);

			LogUtil.logInfo("123", "myaccount----->Logout");
			
			resetAccountView();

			loginButton.setClickable(true);

			// The cart and message counters are reset to the string "0".
			MyApp.getInstance().setCartNum("0");
			MyApp.getInstance().setMessageCount("0");
		}
	}

	@Override
	public void onError(String tag, int errorCode, String message, Object response) {

		ProgressDialogHelper.getInstance().dismissIfShowing(context);

		if (tag.equals(pointsRequestTag)) {
			// A failed points call leaves the name and points text unchanged.
			ToastUtil.showToast(context, message);
		} else if (tag.equals(logoutRequestTag)) {

			// Nothing local was cleared, so the session stays as it was and the button is enabled
			// again for a retry.
			loginButton.setClickable(true);

			ToastUtil.showToast(context, message);
		}

	}

	@Override
	protected void onDestroy() {
		// Pending requests under both tags are cancelled before the receiver is unregistered and
		// the activity is torn down.
		VolleyManager.cancelAll(pointsRequestTag);
		VolleyManager.cancelAll(logoutRequestTag);

		unregisterReceiver(logonReceiver);
		super.onDestroy();
	}

	private void resetButtonBackgrounds() {
		changeEmailButton.setBackgroundColor(getResources().getColor(R.color.transparent));
		changePasswordButton.setBackgroundColor(getResources().getColor(R.color.transparent));
		noPayOrderButton.setBackgroundColor(getResources().getColor(R.color.transparent));
		paidOrderButton.setBackgroundColor(getResources().getColor(R.color.transparent));
		addAddressButton.setBackgroundColor(getResources().getColor(R.color.transparent));
		manageAddressButton.setBackgroundColor(getResources().getColor(R.color.transparent));

		// Unlike the other menu buttons, which go transparent, tickets and wishlist go back to a
		// plain border drawable, and their padding is set again after the background change.
		myTicketButton.setBackgroundResource(R.drawable.corners_rectangle_border);
		myTicketButton.setPadding((int) getResources().getDimension(R.dimen.my_account_bn_padding), (int) getResources()
				.getDimension(R.dimen.my_account_bn_padding), (int) getResources().getDimension(R.dimen.my_account_bn_padding),
				(int) getResources().getDimension(R.dimen.my_account_bn_padding));
		wishListButton.setBackgroundResource(R.drawable.corners_rectangle_border);
		wishListButton.setPadding((int) getResources().getDimension(R.dimen.my_account_bn_padding), (int) getResources()
				.getDimension(R.dimen.my_account_bn_padding), (int) getResources().getDimension(R.dimen.my_account_bn_padding),
				(int) getResources().getDimension(R.dimen.my_account_bn_padding));
	}

	@Override
	protected void onRestart() {
		// The user is re-read before super.onRestart so changes made on other screens are picked
		// up. Only a signed-in user triggers a points request, and the sign-in/out label and
		// layout are not updated here.
		user = MyApp.getInstance().getUserInfo();
		boolean guest = MyApp.getInstance().isLoggedOut();
		if (!guest) {
			refreshPoints();
		}
		super.onRestart();
	}
}
