/*
 * Downloads an upgrade package from the URL in upgradeInfo to a fixed file name in the upgrade
 * directory and reports through an UpgradeCallback. setUpgradeInfo must be called before download,
 * while setListener is optional since every callback is null-checked. download blocks the calling
 * thread, reads the body in 1024-byte chunks, sends progress percentages, and ends with
 * onFinished: true with the file path on success, false with a reason otherwise.
 */
package com.briteza.loading;

import android.content.Context;
import android.os.Environment;

import com.briteza.api.model.upgrade.Upgrade_Dao;
import com.briteza.config.AppConfig;
import com.briteza.service.UpgradeCallback;
import com.briteza.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateDownloader {
	private final String TAG = UpdateDownloader.class.getSimpleName();
	
	Context context;
	private Upgrade_Dao upgradeInfo;
	private String downloadDir = AppConfig.getUpgradeDir();
	private String fileName = "shein.apk";
	private UpgradeCallback listener;

	public Upgrade_Dao getUpgradeInfo() {
		return upgradeInfo;
	}

	public void setUpgradeInfo(Upgrade_Dao upgradeInfo) {
		this.upgradeInfo = upgradeInfo;
	}
	
	public UpgradeCallback getListener() {
		return listener;
	}

	public void setListener(UpgradeCallback listener) {
		this.listener = listener;
	}

	public void download() {
		InputStream is = null;
		OutputStream os = null;
		HttpURLConnection conn = null;
		int targetSize = 0; //总大小
		int downloadSize = 0; //已下载大小
		int byteRead = 0; //文件每次读取的大小
		
		int rate = 0;
		

		// External storage must be mounted; otherwise onFinished reports failure and no connection
		// is opened.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				URL url = new URL(upgradeInfo.downloadUrl);
				conn = (HttpURLConnection) url.openConnection();
				// Asks for an uncompressed body, so the content length matches the bytes actually
				// read.
				conn.setRequestProperty("Accept-Encoding", "identity");
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(20000);
				conn.connect(); 

				targetSize = conn.getContentLength(); // 根据响应获取文件大小
				// getContentLength gives -1 when the length is unknown; any non-positive total
				// ends with failure, since the percentage needs a positive divisor.
				if (targetSize <= 0) {
					if (null != listener) {
						listener.onFinished(false, "no content length");
					}

					return;
				}

				is = conn.getInputStream();
				File dirFile = new File(downloadDir);
				if (!dirFile.exists()) {
					dirFile.mkdir();
				}
				File file = new File(downloadDir, fileName);
				os = new FileOutputStream(file);

				// 把数据存入路径+文件名
				byte buf[] = new byte[1024];
				do {
					byteRead = is.read(buf);

					downloadSize += byteRead;
					// Percent of the total read so far; e.g. 51200 of 1024000 bytes gives 5.
					rate = (int) ((float) downloadSize * 100 / (float) targetSize);
					// Progress goes out only on non-zero multiples of five, and repeats when
					// several chunks land on the same percentage.
					if (rate % 5 == 0 && rate != 0) {
						if (null != listener) {
							listener.onProgress(rate);
						}
					}
					
					LogUtil.logDebug(TAG, "rate="+rate);

					// A read of zero or fewer bytes ends the loop; only positive reads are written
					// to the file.
					if (byteRead > 0) {
						os.write(buf, 0, byteRead);
					} else {
						break;
					}

				} while (true);

				// Success is reported only after the whole body has been read.
				if (null != listener) {
					listener.onFinished(true, file.getPath());
				}

			} catch (Exception e) {
				e.printStackTrace();
				if (null != is) {
					try {
						is.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}

				if (null != os) {
					try {
						os.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}

				if (null != listener) {
					// Failure passes the exception's text as the message.
					listener.onFinished(false, e.toString());
				}

			} finally {
				// Runs on every path through the try, including the early return for a bad length.
				if (null != conn) {
					conn.disconnect();
				}

				if (null != is) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (null != os) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			if (null != listener) {
				listener.onFinished(false, "file mounted fail!");
			}
		}
	}
}
