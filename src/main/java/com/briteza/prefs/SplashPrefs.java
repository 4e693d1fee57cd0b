/*
 * Saves and reads one splash image path. SPLASH_IMAGE_KEY names both the preferences file and the
 * key inside it, and an unsaved path reads back as an empty string.
 */
package com.briteza.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SplashPrefs {

	public static final String SPLASH_IMAGE_KEY = "KEY_SPLASH_IMAGE";

	public static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(SPLASH_IMAGE_KEY,
				Context.MODE_PRIVATE);
	}

	public static void setSplashImage(Context context, String imagePath) {
		SharedPreferences prefs = getPrefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(SPLASH_IMAGE_KEY, imagePath);
		editor.commit();
	}

	public static String getSplashImage(Context context) {
		SharedPreferences prefs = getPrefs(context);
		return prefs.getString(SPLASH_IMAGE_KEY, "");
	}
}
