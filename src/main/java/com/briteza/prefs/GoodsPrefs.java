/*
 * Caches one goods string under GoodsKeys.DYNAMIC_GOODS_KEY in a private preferences file named
 * after this class. The constructor throws, so only static calls are possible.
 */
package com.briteza.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class GoodsPrefs {

	private static final String PREFS_NAME = GoodsPrefs.class.getName();

	private GoodsPrefs() {
		throw new AssertionError();
	}

	public class GoodsKeys {

		public static final String DYNAMIC_GOODS_KEY = "DYNAMIC_GOODS";

	}
	
	public static String getDynamicGoodsPref(Context context, String key) {
		synchronized (GoodsPrefs.class) {
			SharedPreferences prefs = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_PRIVATE);
			// Returns an empty string when the key passed in has never been written.
			return prefs.getString(key, "");
		}
	}
	
	public static void setDynamicGoods(Context context,String goods) {
		synchronized (GoodsPrefs.class) {
			SharedPreferences prefs = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(GoodsKeys.DYNAMIC_GOODS_KEY,goods);
			editor.commit();
		}
	}
	
}
