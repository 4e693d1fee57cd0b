/*
 * Keeps the selected currency code and title as strings in a private preferences file named after
 * this class. Each setter writes a fixed key from CurrencyKeys, while each getter reads whatever
 * key the caller passes. The constructor throws, so only the static methods are used.
 */
package com.briteza.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class CurrencyPrefs {

	private static final String PREFS_NAME = CurrencyPrefs.class.getName();

	private CurrencyPrefs() {
		throw new AssertionError();
	}

	public class CurrencyKeys {

		public static final String CURRENCY_CODE_KEY = "CURRENCY_CODE";
		
		public static final String CURRENCY_TITLE_KEY = "CURRENCY_TITLE";

	}
	
	public static String getCurrencyCodePref(Context context, String key) {
		synchronized (CurrencyPrefs.class) {
			SharedPreferences prefs = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_PRIVATE);
			// Pass CurrencyKeys.CURRENCY_CODE_KEY to read what setCurrencyCode saved; an absent
			// key yields an empty string.
			return prefs.getString(key, "");
		}
	}
	
	public static void setCurrencyCode(Context context,String currencyCode) {
		synchronized (CurrencyPrefs.class) {
			SharedPreferences prefs = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(CurrencyKeys.CURRENCY_CODE_KEY,currencyCode);
			// commit writes synchronously before returning, and its success flag is not used.
			editor.commit();
		}
	}

	public static String getCurrencyTitlePref(Context context, String key) {
		synchronized (CurrencyPrefs.class) {
			SharedPreferences prefs = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_PRIVATE);
			return prefs.getString(key, "");
		}
	}
	
	public static void setCurrencyTitle(Context context,String title) {
		synchronized (CurrencyPrefs.class) {
			SharedPreferences prefs = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(CurrencyKeys.CURRENCY_TITLE_KEY,title);
			editor.commit();
		}
	}
	
}
