/*
 * Keeps a temporary token and the time it was saved in a private preferences file named after this
 * class, with the token as a string and the time as a long. The setters write fixed TokenKeys
 * entries, and the getters read the key passed in.
 */
package com.briteza.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class TokenPrefs {

	private static final String PREFS_NAME = TokenPrefs.class.getName();

	private TokenPrefs() {
		throw new AssertionError();
	}

	public class TokenKeys {

		public static final String TEMP_TOKEN_KEY = "TEMP_TOKEN";
		
		public static final String SAVE_TIME_KEY = "SAVE_TIME";

	}
	
	public static String getTempTokenPref(Context context, String key) {
		synchronized (TokenPrefs.class) {
			SharedPreferences prefs = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_PRIVATE);
			// Pass TokenKeys.TEMP_TOKEN_KEY to read what setTempToken saved; an absent key yields
			// an empty string.
			return prefs.getString(key, "");
		}
	}
	
	public static void setTempToken(Context context,String tempToken) {
		synchronized (TokenPrefs.class) {
			SharedPreferences prefs = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(TokenKeys.TEMP_TOKEN_KEY,tempToken);
			editor.commit();
		}
	}

	public static long getSaveTime(Context context, String key) {
		synchronized (TokenPrefs.class) {
			SharedPreferences prefs = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_PRIVATE);
			// Returns 1, not 0, when no save time was stored.
			return prefs.getLong(key, 1);
		}
	}
	
	/**
	 * saveTime must not be null, since putLong unboxes it.
	 */
	public static void setSaveTime(Context context,Long saveTime) {
		synchronized (TokenPrefs.class) {
			SharedPreferences prefs = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong(TokenKeys.SAVE_TIME_KEY,saveTime);
			editor.commit();
		}
	}
}
