package com.briteza.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.briteza.MyApp;

/**
 * Network state checks.
 */
public class NetworkUtils {

	/**
	 * Throwing here stops instances even from inside the class or by reflection; only the static
	 * methods are meant to be used.
	 */
	private NetworkUtils() {
		throw new AssertionError();
	}

	/**
	 * Null when context is null, the service is missing or no network is active; callers treat all
	 * three as offline.
	 */
	private static NetworkInfo getActiveNetworkInfo(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	/**
	 * true when a network is connected
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	public static boolean isNetworkAvailable() {
		return isNetworkAvailable(MyApp.getContext());
	}

	/**
	 * Kind of the connected network for the net-type header: "wifi", the
	 * mobile network's subtype (e.g. "LTE"), or "" when none is connected.
	 */
	public static String getNetworkType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || !info.isConnected()) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		String subtype = info.getSubtypeName();
		// The type name stands in when the subtype name is null or empty.
		return subtype == null || subtype.length() == 0 ? info.getTypeName() : subtype;
	}
}
