/*
 * Holds the screen-name strings reported to the analytics tracker, plus one static method that
 * sends a screen view. Callers pass one of these constants to trackScreen. trackScreen fetches the
 * global tracker from the application object, sets its current screen name and sends a screen-view
 * hit built with HitBuilders. The private constructor throws, so every use goes through the static
 * members.
 */
package com.briteza.util;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.briteza.MyApp;

public class AnalyticsScreens {
	/**
	 * Throwing here stops even reflective instantiation, so the class stays a holder of static
	 * members only.
	 */
	private AnalyticsScreens() {
		throw new AssertionError();
	}

	/**
	 * Each value is passed verbatim as the tracker's screen name, so editing a string changes the
	 * name reported from then on.
	 */
	public static final String MY_ACCOUNT_ADDRESS_LIST = "My Account-Address List";
	public static final String MY_ACCOUNT_ADD_OR_EDIT_ADDRESS = "My Account-Add or Edit Address";
	public static final String FILTER = "Filter";
	public static final String PLACE_ORDER = "place Order";
	public static final String MY_ACCOUNT_ORDER_CONFIRMATION = "My Account-order Confirmation";
	/**
	 * The concatenation is a compile-time constant, so the value is exactly "Presale Details+sku";
	 * no actual sku is inserted.
	 */
	public static final String PRESALE_DETAILS_SKU = "Presale Details" + "+" + "sku";
	public static final String PRODUCT_DETAILS_SKU = "product Details" + "+" + "sku";
	public static final String SEARCH = "Search";
	public static final String MY_ACCOUNT_LOCAL_PHOTO = "My Account-Local Photo";
	public static final String MY_ACCOUNT_PAYMENT = "My Account-Payment";
	public static final String APP_NAME = "ShopClient";
	public static final String TWITTER_INVITE = "Twitter Invite";
	public static final String INVITE_FRIENDS = "Invite Friends";
	public static final String TWITTER_SHARE = "Twitter share";
	public static final String MY_ACCOUNT = "My Account";
	public static final String MY_ACCOUNT_CHANGE_ACCOUNT = "My Account-Change Account";
	public static final String MY_ACCOUNT_CHANGE_PASSWORD = "My Account-Change Password";
	public static final String MY_ACCOUNT_FORGET_PASSWORD = "My Account-Forget Password";
	public static final String MY_ACCOUNT_LOGIN = "My Account-Login";
	public static final String MY_ACCOUNT_REGISTER = "My Account-Register";
	public static final String MY_ACCOUNT_WISHLIST = "My Account-My Wishlist";
	public static final String MY_ACCOUNT_MY_ORDERS = "My Account-My Orders";
	public static final String MY_ACCOUNT_ORDER_DETAILS = "My Account-Order Details";
	public static final String MY_ACCOUNT_TRACK_ORDER = "My Account-Track order";
	public static final String RECENTLY_VIEWED = "recently viewed";
	public static final String CONTACT_US = "contact us";
	public static final String CURRENCY = "Currency";
	public static final String FEEDBACK = "feedback";
	public static final String SETTING = "Setting";
	public static final String PRE_ORDER_50_OFF = "pre Order -50% off";
	public static final String PROMOTIONS = "Promotions";
	public static final String DAILY_NEW = "DailyNew";
	public static final String STYLE_GALLERY = "Style Gallery";
	public static final String STYLE_DETAILS = "style Details";
	public static final String WALLET = "Wallet";
	public static final String SHOPPING_CART = "Shopping Cart";
	public static final String REVIEWS = "Reviews";
	public static final String WRITE_REVIEW = "Write Review";
	public static final String MY_ACCOUNT_VERIFIED_WRITE_REVIEW = "My Account-Verifued Write Review";
	public static final String MY_ACCOUNT_CHECK_REVIEW_PHOTO = "My Account-Check Review Photo";
	public static final String CHECK_REVIEW_DETAIL = "Check Review Detail";
	public static final String MY_ACCOUNT_CHECK_UPLOAD_IMAGE = "My Account-Check Upload Image";

	/**
	 * The screen name is set on the tracker before sending because the screen-view hit built here
	 * carries no name of its own and takes it from the tracker's current state. The name also
	 * stays set for later hits sent on that tracker.
	 */
	public static void trackScreen(String name) {
		// Any Exception thrown while getting the tracker or sending is swallowed, so an analytics
		// failure does not reach the calling screen.
		try {
			Tracker tracker = MyApp.getInstance().getTracker(
					MyApp.TrackerType.GLOBAL_TRACKER);
			tracker.setScreenName(name);
			tracker.send(new HitBuilders.ScreenViewBuilder().build());
		} catch (Exception e) {
		}
	}
}
