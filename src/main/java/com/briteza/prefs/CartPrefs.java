/*
 * Stores the cart item count as a string in a private preferences file named after this class. The
 * constructor throws, so only the static methods are used.
 */
package com.briteza.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class CartPrefs {

	private static final String PREFS_NAME = CartPrefs.class.getName();

	private CartPrefs() {
		throw new AssertionError();
	}

	public class CartKeys {

		public static final String CART_NUM_KEY = "CART_NUM";

	}
	
	public static String getCartNumPref(Context context, String key) {
		synchronized (CartPrefs.class) {
			SharedPreferences prefs = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_PRIVATE);
			// Reading CartKeys.CART_NUM_KEY gives the value saved by setCartNum, or "0" when none
			// was saved.
			return prefs.getString(key, "0");
		}
	}
	
	public static void setCartNum(Context context,String cartNum) {
		synchronized (CartPrefs.class) {
			SharedPreferences prefs = context.getSharedPreferences(
					PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(CartKeys.CART_NUM_KEY,cartNum);
			editor.commit();
		}
	}
}
