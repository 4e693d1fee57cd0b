package com.briteza.util;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Image load listener that does nothing; subclasses override what they need.
 */
public class NoOpImageListener {

	/**
	 * Called on the main thread once the image is shown in view.
	 */
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}
}
