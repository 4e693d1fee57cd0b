/*
 * Remembers an earlier app version string under VersionKeys.OLD_VERSION_KEY in a private
 * preferences file named after this class. The constructor throws, so access is only static.
 */
package com.briteza.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class VersionPrefs {

	private static final String PREFS_NAME = VersionPrefs.class.getName();

	private VersionPrefs() {
		throw new AssertionError();
	}

	public class VersionKeys {

		public static final String OLD_VERSION_KEY = "OLD_VERSION";

	}
	
	public static String getOldVersionPref(Context context, String key) {
		synchronized (VersionPrefs.class) {
			SharedPreferences prefs = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_PRIVATE);
			// Returns "0" when setOldVersion has never run, so that state reads as version "0".
			return prefs.getString(key, "0");
		}
	}
	
	public static void setOldVersion(Context context,String oldVersion) {
		synchronized (VersionPrefs.class) {
			SharedPreferences prefs = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(VersionKeys.OLD_VERSION_KEY,oldVersion);
			editor.commit();
		}
	}
}
