package com.briteza.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.briteza.R;
import com.briteza.request.volley_request.ImageLoaderHelper;
import com.briteza.request.volley_request.VolleyManager;

/**
 * Shows images from http URLs (through Volley) and from "file://" paths.
 */
public class ImageLoaderUtils {

	private static final String FILE_SCHEME = "file://";

	// longest side of a decoded local file
	private static final int MAX_FILE_IMAGE_SIZE = 1024;

	private ImageLoaderUtils() {
		throw new AssertionError();
	}

	public static void displayImage(String uri, ImageView imageView) {
		// The null check keeps startsWith from throwing, so a null URI takes the Volley branch.
		if (uri != null && uri.startsWith(FILE_SCHEME)) {
			showFile(uri, imageView, null);
		} else {
			ImageLoaderHelper.loadImage(uri, imageView);
		}
	}

	/**
	 * Tags the view with tag (callers compare it with the URL) and shows the image.
	 */
	public static void displayImageWithTag(String uri, ImageView imageView, String tag) {
		imageView.setTag(tag);
		displayImage(uri, imageView);
	}

	public static void displayImageWithListener(String uri, ImageView imageView,
			NoOpImageListener listener) {
		if (uri != null && uri.startsWith(FILE_SCHEME)) {
			showFile(uri, imageView, listener);
		} else {
			VolleyManager.getImageLoader().get(uri,
					new ImageLoadCompleteListener(uri, imageView, listener));
		}
	}

	private static void showFile(String uri, ImageView imageView, NoOpImageListener listener) {
		String path = uri.substring(FILE_SCHEME.length());
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the width and height, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles the sample size until the longest side fits. For 3000x2000: 3000 and then 1500
		// are over 1024, 750 is not, so the sample size is 4 and the result is 750x500.
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_FILE_IMAGE_SIZE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// The second decode returns null for a missing or unreadable file.
		if (bitmap == null) {
			LogUtil.logError("cannot decode " + path);
			imageView.setImageResource(R.drawable.img_loading_default);
			return;
		}
		imageView.setImageBitmap(bitmap);
		// The listener is optional; displayImage passes null.
		if (listener != null) {
			listener.onLoadingComplete(uri, imageView, bitmap);
		}
	}
}
