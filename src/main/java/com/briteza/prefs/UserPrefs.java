/*
 * Stores the user's email, password and Facebook id as strings in a private preferences file named
 * after this class. Each setter writes one fixed UserKeys entry with a synchronous commit. Each
 * getter reads the key the caller passes and returns an empty string when it is absent, so getters
 * should be given the matching UserKeys constant. The constructor throws, so only the static
 * methods are used.
 */
package com.briteza.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {

	private static final String PREFS_NAME = UserPrefs.class.getName();

	private UserPrefs() {
		throw new AssertionError();
	}

	public class UserKeys {

		public static final String EMAIL_KEY = "EMAIL";
		
		public static final String PASSWORD_KEY = "PASSWORD";
		
		public static final String FACEBOOK_ID_KEY = "FACEBOOK_ID";

	}
	
	public static String getEmailPref(Context context, String key) {
		synchronized (UserPrefs.class) {
			SharedPreferences prefs = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_PRIVATE);
			// Passing UserKeys.EMAIL_KEY reads what setEmail saved; the method itself does not
			// check which key it gets.
			return prefs.getString(key, "");
		}
	}
	
	public static void setEmail(Context context,String email) {
		synchronized (UserPrefs.class) {
			SharedPreferences prefs = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(UserKeys.EMAIL_KEY,email);
			editor.commit();
		}
	}

	public static String getPasswordPref(Context context, String key) {
		synchronized (UserPrefs.class) {
			SharedPreferences prefs = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_PRIVATE);
			return prefs.getString(key, "");
		}
	}
	
	public static void setPassword(Context context,String password) {
		synchronized (UserPrefs.class) {
			SharedPreferences prefs = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(UserKeys.PASSWORD_KEY,password);
			editor.commit();
		}
	}
	
	/**
	 * An empty string means no Facebook id was stored with setFacebookId.
	 */
	public static String getFacebookIdPref(Context context, String key) {
		synchronized (UserPrefs.class) {
			SharedPreferences prefs = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_PRIVATE);
			return prefs.getString(key, "");
		}
	}
	
	public static void setFacebookId(Context context,String facebookId) {
		synchronized (UserPrefs.class) {
			SharedPreferences prefs = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(UserKeys.FACEBOOK_ID_KEY,facebookId);
			editor.commit();
		}
	}
	
}
