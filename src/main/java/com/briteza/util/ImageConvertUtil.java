/*
 * Converts images between byte arrays, input streams, Bitmaps and Drawables. Most conversions pass
 * through a Bitmap. Drawables are first drawn onto a new Bitmap by drawableToBitmap, and encoding
 * to bytes or a stream compresses as PNG. Drawable-to-bytes, for example, runs drawableToBitmap
 * and then bitmapToBytes. The streams returned here are in-memory copies of the encoded data.
 */
package com.briteza.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ImageConvertUtil {

	private static final String TAG = ImageConvertUtil.class.getSimpleName();

	private ImageConvertUtil() {
		throw new AssertionError();
	}

	/**
	 * byte[] to InputStream
	 */
	public static InputStream toInputStream(byte[] b) {
		return new ByteArrayInputStream(b);
	}

	/**
	 * inputStream to byte[]
	 */
	public static byte[] inputStreamToBytes(InputStream is) {
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        // Reads in 1 KB chunks until read returns -1. On any exception it logs and returns
	        // null rather than partial data. The stream is not closed here, so closing it is left
	        // to the caller.
	        byte[] readByte = new byte[1024];  
	        int readCount = -1;
	        try {
				while((readCount = is.read(readByte, 0, 1024)) !=-1){ 
					baos.write(readByte, 0, readCount);
				}
				return baos.toByteArray();
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.logError(TAG, "---InputStream2Bytes error---");
			} 
	        
	        return null;
	}

	/**
	 * Bitmap to InputStream
	 */
	public static InputStream bitmapToStream(Bitmap bm) {
		return bitmapToStream(bm, 100);
	}

	/**
	 * Bitmap to InputStream
	 * 
	 * @param bm
	 * @param quality
	 *            0-100
	 * @return
	 */
	public static InputStream bitmapToStream(Bitmap bm, int quality) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the encoder ignores the quality argument and the output is the same
		// for any value from 0 to 100.
		bm.compress(Bitmap.CompressFormat.PNG, quality, baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}

	/**
	 * inputStream to Bitmap
	 */
	public static Bitmap decodeStream(InputStream is) {
		return BitmapFactory.decodeStream(is);
	}

	/**
	 * Drawable to inputStream
	 */
	public static InputStream drawableToStream(Drawable d) {
		Bitmap bitmap = drawableToBitmap(d);
		return bitmapToStream(bitmap);
	}

	/**
	 * inputStream to Drawable
	 */
	public static Drawable streamToDrawable(InputStream is) {
		Bitmap bitmap = decodeStream(is);
		return bitmapToDrawable(bitmap);
	}

	/**
	 * Drawable to byte[]
	 */
	public static byte[] drawableToBytes(Drawable d) {
		Bitmap bitmap = drawableToBitmap(d);
		return bitmapToBytes(bitmap);
	}

	/**
	 * byte[] to Drawable
	 */
	public static Drawable bytesToDrawable(byte[] b) {
		Bitmap bitmap = bytesToBitmap(b);
		return bitmapToDrawable(bitmap);
	}

	/**
	 * Bitmap to byte[]
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * byte[] to bitmap
	 */
	public static Bitmap bytesToBitmap(byte[] b) {
		// An empty array returns null without decoding; data that cannot be decoded also yields
		// null from decodeByteArray.
		if (b.length != 0) {
			return BitmapFactory.decodeByteArray(b, 0, b.length);
		} else {
			return null;
		}
	}

	/**
	 * Drawable to Bitmap
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		// Sized to the drawable's intrinsic size. It uses ARGB_8888 unless the drawable reports
		// OPAQUE, in which case RGB_565 is used. A drawable with no intrinsic size reports -1, and
		// createBitmap rejects that size.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(),
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// The bounds must be set because draw paints only inside the drawable's bounds.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * bitmap to drawable
	 */
	public static Drawable bitmapToDrawable(Bitmap bitmap) {
		// No Resources are passed, so the drawable gets no display-density scaling.
		return new BitmapDrawable(bitmap);
	}
}
