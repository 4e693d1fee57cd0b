/*
 * Runnable that fetches the url with HttpURLConnection into a .tmp file next to splash.png. It
 * renames that file into place only after the whole body has been read. Its network and file calls
 * block, and a failure leaves the previous splash.png as it was.
 */
package com.briteza.module;

import com.briteza.config.AppConfig;
import com.briteza.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the server's splash image to the file GuideActivity shows on the next start.
 */
class SplashImageDownloader implements Runnable {
	private static final String TAG = SplashImageDownloader.class.getSimpleName();
	final MainActivity activity;
	private final String url;

	SplashImageDownloader(MainActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		File file = new File(AppConfig.getUploadPicDir() + "splash.png");
		File tmpFile = new File(file.getPath() + ".tmp");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting is allowed 5 seconds and each read 20 seconds; a longer stall throws and
			// lands in the catch.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(20000);
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(tmpFile);
			byte[] buf = new byte[4096];
			int read;
			// read returns -1 at the end of the stream, and the > 0 test stops the loop there.
			while ((read = is.read(buf)) > 0) {
				os.write(buf, 0, read);
			}
			os.close();
			is.close();
			// The old image is replaced only by a complete download.
			tmpFile.renameTo(file);
		} catch (Exception e) {
			LogUtil.logError(TAG, "splash download failed: " + e.getMessage());
			// The partial .tmp file is removed so a later run starts clean; splash.png is not
			// touched.
			tmpFile.delete();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
