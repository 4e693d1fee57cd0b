package com.briteza.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Screen measures.
 */
public class ScreenUtil {

	private ScreenUtil() {
		throw new AssertionError();
	}

	/**
	 * Screen width (x) and height (y) in pixels.
	 */
	public static Point getScreenSize(Context context) {
		// These are pixels, not dp; divide by metrics.density to get dp.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}
}
