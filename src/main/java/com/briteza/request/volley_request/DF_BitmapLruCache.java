/*
 * Memory cache for Volley's ImageLoader that measures bitmaps in kilobytes, against a default
 * budget of one eighth of the heap. Keys must be Strings and values Bitmaps, because the raw
 * LruCache callbacks cast them.
 */
package com.briteza.request.volley_request;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.android.volley.toolbox.ImageLoader;
import com.briteza.util.LogUtil;

public class DF_BitmapLruCache extends LruCache implements
		ImageLoader.ImageCache {
	private static final String TAG = DF_BitmapLruCache.class.getSimpleName();
	@Override
	protected void entryRemoved(boolean evicted, Object key, Object oldValue,
			Object newValue) {
		onEntryRemoved(evicted, (String) key,(Bitmap) oldValue,(Bitmap) newValue);
	}
	
	@Override
	protected int sizeOf(Object key, Object value) {
		return calculateSize((String) key,(Bitmap) value);
	}

	/**
	 * Returns one eighth of the maximum heap size, in kilobytes.
	 */
	private static int defaultCacheSize() {
		// For example, a 268435456-byte heap gives 262144 KB / 8 = 32768 KB.
		return (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
	}

	public DF_BitmapLruCache() {
		this(defaultCacheSize());
	}

	public DF_BitmapLruCache(int maxSize) {
		super(maxSize);
	}
	protected int calculateSize(String key, Bitmap bitmap) {
		// Integer division rounds down. A 100x100 ARGB_8888 bitmap has 400 row bytes, so 40000
		// bytes, and counts as 39; anything under 1 KB counts as 0.
		int sizeOf = (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
        LogUtil.logInfo(TAG, "---sizeOf=" + sizeOf);
        return sizeOf;
	}
	protected void onEntryRemoved(boolean evicted, String key,Bitmap oldValue,Bitmap newValue) {
		LogUtil.logInfo(TAG, "---entryRemoved---");
		// This calls LruCache's own empty hook, not the override above, so there is no recursion.
		super.entryRemoved(evicted, key, oldValue, newValue);
	}

	@Override
	public Bitmap getBitmap(String key) {
		// Returns null on a miss, which makes ImageLoader fetch the image.
		return (Bitmap) get(key);
	}

	@Override
	public void putBitmap(String key, Bitmap bitmap) {
		// Empty keys and null bitmaps are dropped silently.
		if (TextUtils.isEmpty(key) ||bitmap == null) {
			return;
		}
		put(key, bitmap);

	}

}
