package com.briteza;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.briteza.api.model.upgrade.Upgrade_Dao;
import com.briteza.loading.ActivityStack;
import com.briteza.loading.TextBundle;
import com.briteza.prefs.CartPrefs;
import com.briteza.prefs.CurrencyPrefs;
import com.briteza.request.CommonHeaders;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.LogUtil;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * Application: holds the signed-in user, the badge counts and the last upgrade answer, and sends
 * the broadcasts that the screens and CartNumService register for.
 */
public class MyApp extends Application {

	/** Sent after a sign-in; MainActivity, MyAccountActivity, ProfileFragment and VotingFragment listen. */
	public static final String ACTION_LOGON_SUCCESS = "com.briteza.action.logonsuccess";
	/** Sent when the user is signed out (logout or an expired session). */
	public static final String ACTION_LOGON_FAILURE = "com.briteza.action.logonfailure";
	/** Carries the cart count under EXTRA_CART_NUM. */
	public static final String ACTION_UPDATE_CART_NUM = "com.briteza.action.updatecartnum";
	public static final String EXTRA_CART_NUM = "cartNum";
	/** Switches CartNumService's reminder on or off through EXTRA_CART_SERVICE_STATUS. */
	public static final String ACTION_UPDATE_CART_SERVICE_STATUS = "com.briteza.action.updatecartservicestatus";
	public static final String EXTRA_CART_SERVICE_STATUS = "updatecartservicerunningstatus";
	/** Carries the liked image's vote count under EXTRA_LIKE_NUM. */
	public static final String ACTION_VOTE_SUCCESS = "com.briteza.action.votesuccess";
	public static final String EXTRA_LIKE_NUM = "likeNum";

	/** Analytics stand-in tracking id; the hits stay in the stand-in. */
	private static final String TRACKING_ID = "UA-00000000-1";

	public enum TrackerType {
		GLOBAL_TRACKER
	}

	/**
	 * Set in onCreate. Before that, getInstance() returns null and getContext() throws a
	 * NullPointerException.
	 */
	private static MyApp instance;

	private TextBundle user;
	/**
	 * The counts are kept as the strings they arrive as. They start at "0", so a getter called
	 * before the first set returns "0".
	 */
	private String cartNum = "0";
	private String shareNums = "0";
	private String wishlistCount = "0";
	private String messageCount = "0";
	private Upgrade_Dao upgrade;
	/**
	 * Holds one Tracker per type, created on first use. It is a plain HashMap, so it is read and
	 * written only inside the synchronized getTracker.
	 */
	private final HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the calls below, so getInstance() and getContext() already work while
		// they run.
		instance = this;
		// Logging is on only when the build is debuggable.
		LogUtil.setEnabled(isDebugMode(this));
		VolleyManager.init(this);
	}

	public static MyApp getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance.getApplicationContext();
	}

	/**
	 * The first call for a type creates its tracker and later calls return the same one. Every
	 * type uses TRACKING_ID.
	 */
	public synchronized Tracker getTracker(TrackerType type) {
		if (!trackers.containsKey(type)) {
			trackers.put(type, GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID));
		}
		return trackers.get(type);
	}

	/**
	 * Called before every request: the currency chosen in the settings goes into the headers.
	 */
	public void refreshRequestSettings() {
		String currency = CurrencyPrefs.getCurrencyCodePref(this, CurrencyPrefs.CurrencyKeys.CURRENCY_CODE_KEY);
		// A missing or empty preference leaves the currency header as it was, so a previous value
		// keeps being sent.
		if (!TextUtils.isEmpty(currency)) {
			CommonHeaders.currency = currency;
		}
	}

	public String getLanguageFlag() {
		return CommonHeaders.language;
	}

	// ----------------------------------------------------------------
	// session
	// ----------------------------------------------------------------

	/**
	 * The signed-in user, or null. Not named getUser:
	 * ContextWrapper already has a getUser() of its own.
	 */
	public TextBundle getUserInfo() {
		return user;
	}

	/** null signs the user out. */
	public void setUser(TextBundle user) {
		// Sends nothing. Call refreshUserInfo or notifyLogout afterwards so the screens follow the
		// change.
		this.user = user;
	}

	public boolean isLoggedOut() {
		return user == null;
	}

	/** Tells the screens that a user has signed in. */
	public void refreshUserInfo() {
		sendBroadcast(new Intent(ACTION_LOGON_SUCCESS));
	}

	/** Tells the screens that the user is signed out. */
	public void notifyLogout() {
		sendBroadcast(new Intent(ACTION_LOGON_FAILURE));
	}

	// ----------------------------------------------------------------
	// counts
	// ----------------------------------------------------------------

	/** Stores the count for CartNumService and sends it to the cart badges. */
	public void setCartNum(String num) {
		// The field, the stored copy and the broadcast always carry the same string, null
		// included.
		cartNum = num;
		CartPrefs.setCartNum(this, num);
		Intent intent = new Intent(ACTION_UPDATE_CART_NUM);
		intent.putExtra(EXTRA_CART_NUM, num);
		sendBroadcast(intent);
	}

	public String getCartNum() {
		return cartNum;
	}

	/** The share count is the wallet count shown on the profile. */
	public void setShareNums(String num) {
		shareNums = num;
	}

	public String getWalletNum() {
		return shareNums;
	}

	public void setWishlistCount(String count) {
		wishlistCount = count;
	}

	public void setMessageCount(String count) {
		messageCount = count;
	}

	/** Sends the liked image's new count to the voting list. */
	public void saveVoteNum(String num) {
		// Only broadcasts; the count is not kept here.
		Intent intent = new Intent(ACTION_VOTE_SUCCESS);
		intent.putExtra(EXTRA_LIKE_NUM, num);
		sendBroadcast(intent);
	}

	// ----------------------------------------------------------------
	// app state
	// ----------------------------------------------------------------

	public void setUpgrade(Upgrade_Dao upgrade) {
		this.upgrade = upgrade;
	}

	public Upgrade_Dao getUpgradeInfo() {
		return upgrade;
	}

	public void setCartServiceEnabled(boolean enabled) {
		Intent intent = new Intent(ACTION_UPDATE_CART_SERVICE_STATUS);
		// Travels as a boolean extra, so receivers must read it as a boolean.
		intent.putExtra(EXTRA_CART_SERVICE_STATUS, enabled);
		sendBroadcast(intent);
	}

	public boolean isAppOnForeground() {
		return ActivityStack.isRunningForeground(this);
	}

	public boolean isDebugMode(Context context) {
		// FLAG_DEBUGGABLE comes from the manifest's debuggable setting, which debug builds turn
		// on.
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/** No setting turns the wallet off; the share count is always fetched. */
	public boolean isWalletDisabled() {
		return false;
	}
}
