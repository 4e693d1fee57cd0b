/*
 * Caches home banner data as JSON in the preferences file named by HOME_BANNER_KEY, under a key
 * the caller chooses. A serialization error is logged and the save is skipped. A read error is
 * logged and gives null.
 */
package com.briteza.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.briteza.api.model.home_manager.BannerInfoType;
import com.briteza.util.JsonUtil;
import com.briteza.util.LogUtil;

/**
 * 首页轮播广告图信息缓存
 * 
 */
public class HomeBannerPrefs {

	public static final String HOME_BANNER_KEY = "KEY_HOME_BANNER";

	public static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(HOME_BANNER_KEY,
				Context.MODE_PRIVATE);
	}

	public static void saveBanner(Context context, String key, BannerInfoType bannerData) {
		SharedPreferences prefs = getPrefs(context);
		String jsonStr;
		try {
			jsonStr = JsonUtil.toJson(bannerData);
		} catch (Exception e) {
			LogUtil.logError("saveBanner: " + e.getMessage());
			return;
		}
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(key, jsonStr);
		edit.commit();
	}

	public static BannerInfoType getBanner(Context context, String key) {
		SharedPreferences prefs = getPrefs(context);
		String json = prefs.getString(key, "");
		try {
			// With nothing stored, an empty string goes to JsonUtil.fromJson, and the result is
			// whatever it returns for that, or null if it throws.
			return JsonUtil.fromJson(json, BannerInfoType.class);
		} catch (Exception e) {
			LogUtil.logError("getBanner: " + e.getMessage());
			return null;
		}
	}
}
