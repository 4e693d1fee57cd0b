/*
 * Static helpers for files and images on device storage. They measure a file or directory and
 * format the size for display, hand an APK to the system installer, and write bitmaps to files.
 * They also recompress or load bitmaps under size limits and delete or prepare temporary image
 * files. getFileSize walks directories recursively through getDirectoryLength and getFileLength,
 * then formats the byte total with formatFileSize. saveBitmapToTempFile builds a name under the
 * configured upload directory and delegates to saveBitmap. The methods share no state.
 */
package com.briteza.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.briteza.config.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtil {
	private static final String TAG = FileUtil.class.getSimpleName();

	private FileUtil() {
		throw new AssertionError();
	}

	/**
	 * get file size
	 * 
	 * @param file
	 * @return
	 * @throws Exception
	 */
	private static long getFileLength(File file) throws Exception {
		// A missing file counts as 0. For an existing file, the size is the stream's available()
		// count rather than File.length().
		long size = 0;
		if (file.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(file);
			size = fis.available();
		}
		return size;
	}

	/**
	 * get dir size
	 * 
	 * @param f
	 * @return
	 * @throws Exception
	 */
	private static long getDirectoryLength(File f) throws Exception {// 取得文件夹大小
		// Sums sizes depth-first: subdirectories recurse and other entries use getFileLength. A
		// non-directory, or a directory whose listFiles returns null, contributes 0.
		long size = 0;
		if (f.isDirectory()) {
			File[] flist = f.listFiles();
			if (flist != null) {
				for (int i = 0; i < flist.length; i++) {
					if (flist[i].isDirectory()) {
						size += getDirectoryLength(flist[i]);
					} else {
						size += getFileLength(flist[i]);
					}
				}
			}
		}
		return size;
	}

	/**
	 * get file size
	 * 
	 * @param filePath
	 * @return
	 */
	public static String getFileSize(String filePath) {
		File file = new File(filePath);

		return getFileSize(file);
	}

	/**
	 * get dir size
	 * 
	 * @param file
	 * @return
	 */
	public static String getFileSize(File file) {
		// If measuring throws, size is never assigned from the walk and stays 0, so the caller
		// gets "0B".
		long size = 0;
		try {
			if (file.isDirectory()) {
				size = getDirectoryLength(file);
			} else {
				size = getFileLength(file);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "get file size fail!");
		}

		return formatFileSize(size);
	}

	/**
	 * formet size
	 * 
	 * @param fileS
	 * @return
	 */
	private static String formatFileSize(long fileS) {
		// Picks the largest unit whose threshold the size reaches (1024, 1048576 = 1024²,
		// 1073741824 = 1024³) and rounds half-up to one decimal. E.g. 1536 bytes gives 1536/1024 =
		// 1.5, so "1.5KB", and 500 bytes gives "500.0B". Zero is special-cased as "0B" with no
		// decimal.
		String fileSizeString = "";
		if (fileS == 0) {
			fileSizeString = fileSizeString + "0B";
		} else {
			try {
				if (fileS < 1024) {
					fileSizeString = new BigDecimal((double) fileS)
							.setScale(1, BigDecimal.ROUND_HALF_UP) + "B";
				} else if (fileS < 1048576) {
					fileSizeString = new BigDecimal((double) fileS / 1024)
							.setScale(1, BigDecimal.ROUND_HALF_UP) + "KB";
				} else if (fileS < 1073741824) {
					fileSizeString = new BigDecimal((double) fileS / 1048576)
							.setScale(1, BigDecimal.ROUND_HALF_UP) + "MB";
				} else {
					fileSizeString = new BigDecimal((double) fileS / 1073741824)
							.setScale(1, BigDecimal.ROUND_HALF_UP) + "GB";
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.logError(TAG, "formet file size fail!");
			}

		}

		return fileSizeString;
	}

	/**
	 * Checks whether the file can be parsed as an APK.
	 * 
	 * @param context
	 * @param file
	 * @return
	 */
	private static boolean isValidApk(Context context, File file) {
		// Asks PackageManager to parse the archive. A null PackageInfo or any exception means the
		// file is not treated as an installable package.
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageArchiveInfo(file.getPath(),
							PackageManager.GET_ACTIVITIES);
			if (packageInfo == null) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * install apk
	 * 
	 * @param context
	 * @param filePath
	 */
	public static void installApk(Context context, String filePath) {
		// Does nothing when the file is missing or fails the APK check. Otherwise it starts a view
		// intent with the package-archive MIME type so the system installer opens it.
		// FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context.
		File apkfile = new File(filePath);
		if (!apkfile.exists())
			return;
		if (isValidApk(context, apkfile)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(
					Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * Saves the bitmap to a temporary file.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String saveBitmapToTempFile(Bitmap bitmap) {

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();

		// The name is a second-resolution timestamp followed by Math.random()*100 with its
		// fraction digits, so two bitmaps saved in the same second are unlikely to share a path.
		String filePath = AppConfig.getUploadPicDir()
				+ dateFormat.format(date) + (Math.random() * 100) + ".png";
		saveBitmap(bitmap, filePath);

		return filePath;
	}

	/**
	 * Saves the bitmap to the given file path.
	 * 
	 * @param bitmap
	 * @param filePath
	 * @return
	 */
	public static String saveBitmap(Bitmap bitmap, String filePath) {

		// A null bitmap writes nothing but still returns filePath. Otherwise any existing file at
		// the path is deleted first, then the bitmap is written as JPEG at quality 100.
		FileOutputStream fOut = null;
		if (null != bitmap) {
			File file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}
			try {
				fOut = new FileOutputStream(file);
			} catch (FileNotFoundException e) {

				e.printStackTrace();
			}
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			try {
				fOut.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return filePath;
	}

	/**
	 * Compresses the bitmap to below 500KB.
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Bitmap compressBitmap(Bitmap bitmap) {
		// Encodes at quality 100, then lowers quality by 10 while the encoded bytes/1024 exceeds
		// 500, i.e. from 513,024 bytes up. Qualities tried are 90, 80, … 0; when the next step
		// would go below 0 the loop stops and keeps the last encoding. The result is decoded from
		// those bytes, so it is a new Bitmap and the input is not recycled.
		Bitmap compressedBitmap = null;

		int options = 100;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		while (baos.toByteArray().length / 1024 > 500) {

			options -= 10;
			if (options < 0)
				break;

			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}

		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		compressedBitmap = BitmapFactory.decodeStream(isBm, null, null);

		return compressedBitmap;

	}

	/**
	 * Loads a bitmap; files larger than 5MB are recompressed at low quality.
	 * 
	 * @param filePath
	 * @return
	 */
	public static Bitmap loadBitmap(String filePath) {
		// Files above 5 × 1024 × 1024 = 5,242,880 bytes are decoded, re-encoded as JPEG at quality
		// 10 and decoded again. This lowers quality but keeps the pixel dimensions. A missing file
		// returns null.
		Bitmap bitmap = null;

		File file = new File(filePath);
		if (file.exists()) {
			if (file.length() > 5 * 1024 * 1024) {

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				Bitmap temp = BitmapFactory.decodeFile(filePath);
				temp.compress(Bitmap.CompressFormat.JPEG, 10, baos);
				ByteArrayInputStream isBm = new ByteArrayInputStream(
						baos.toByteArray());

				bitmap = BitmapFactory.decodeStream(isBm, null, null);
			} else {
				bitmap = BitmapFactory.decodeFile(filePath);
			}
		}

		return bitmap;
	}

	/**
	 * Deletes the file.
	 * 
	 * @param filePath
	 */
	public static void deleteFile(String filePath) {
		File file = new File(filePath);
		deleteFile(file);
	}

	/**
	 * Deletes the file.
	 * 
	 * @param file
	 */
	public static void deleteFile(File file) {
		// Only existing paths are touched. File.delete removes a file or an empty directory, so a
		// non-empty directory remains.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			}
			file.delete();
		}
	}

	public static File createTempImageFile() {
		// Builds a path under external storage /myimage/ named "shoptmp" plus the current
		// millisecond time, and creates the parent directory when the file does not exist. The
		// file itself is not created here.
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/myimage/";
		File file = new File(path, "shoptmp" + String.valueOf(System.currentTimeMillis())
				+ ".jpg");
		if (!file.exists()) {
			file.getParentFile().mkdirs();
		} else {
			if (file.exists()) {
				file.delete();
			}
		}

		return file;
	}
}
