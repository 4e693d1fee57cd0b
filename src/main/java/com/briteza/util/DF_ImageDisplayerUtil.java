/*
 * Downloads a bitmap from a URL, optionally cut to a square thumbnail, keeps bitmaps by key in its
 * DF_BitmapLruCache, and sets a non-null bitmap on an ImageView. The handler lets work finished on
 * another thread post back to the UI thread.
 */
package com.briteza.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.briteza.request.volley_request.DF_BitmapLruCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches and caches the bitmaps that ImageLoadThread loads, and shows them on
 * the main thread.
 */
class DF_ImageDisplayerUtil {

	private static final int THUMBNAIL_SIZE = 256;

	/**
	 * Bound to the main looper, so runnables posted here run on the UI thread, the only thread
	 * that may touch an ImageView.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());

	private final DF_BitmapLruCache cache = new DF_BitmapLruCache();

	/**
	 * Downloads the image; a thumbnail is cut to 256x256.
	 */
	Bitmap fetchBitmap(String url, boolean thumb) throws IOException {
		InputStream in = new URL(url).openStream();
		Bitmap bitmap;
		// The finally block closes the stream even when decoding throws.
		try {
			bitmap = BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
		// decodeStream returns null for bytes that are not an image, and that null is returned
		// unchanged.
		if (thumb && bitmap != null) {
			// Scales so the shorter side is 256 and then crops the centre, so a 1024x512 image
			// becomes 512x256 and then its middle 256x256.
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
		}
		return bitmap;
	}

	void cacheBitmap(String key, Bitmap bitmap) {
		cache.putBitmap(key, bitmap);
	}

	static void showBitmap(DF_ImageDisplayerUtil displayer, ImageView imageView,
			Bitmap bitmap, String filePath) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
