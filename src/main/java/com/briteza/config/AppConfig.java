/*
 * Central app settings: database name and version, server URLs that useTestServer can switch at
 * runtime, and helpers that return directory paths under external storage, creating each directory
 * on demand. API_URL and DOWNLOAD_URL are mutable statics shared with the rest of the app, so a
 * switch only affects reads made after it. Each subdirectory helper builds its path from
 * getRootDir, which creates the root first. File.mkdir makes only the last path element, so this
 * order is what lets the subdirectory be created. Nested groups hold fixed API result codes,
 * payment and order status strings, sort types with string labels, and order-flow keys.
 */
package com.briteza.config;

import android.os.Environment;

import java.io.File;

public class AppConfig {

	/**
	 * Test mode sets DOWNLOAD_URL to null, so readers of it must handle null. APK_URL is the same
	 * in both modes.
	 */
	public static void useTestServer(boolean enable) {
		if (enable) {
			AppConfig.API_URL = "http://android.shoptest.example/index.php?";
			AppConfig.DOWNLOAD_URL = null;
		} else {
			AppConfig.API_URL = "http://android.shop.example/index.php?";
			AppConfig.DOWNLOAD_URL = "http://download.shop.example/?action=download&from=mobile&type=1";
		}
	}

	public static final String DB_NAME = "shopapp.db";
	public static final int DB_VERSION = 1;

	/**
	 * Starts at the same value as the production branch of useTestServer, so production is used
	 * until that method is called with true.
	 */
	public static String API_URL = "http://android.shop.example/index.php?";

	private static final String ROOT_DIR_NAME = "/.shopapp/";
	private static final String UPGRADE_DIR_NAME = "upgrade/";
	private static final String LOG_DIR_NAME = "log/";
	private static final String UPLOAD_PIC_DIR_NAME = "uploadPic/";

	public static String DOWNLOAD_URL = "http://download.shop.example/?action=download&from=mobile&type=1";

	public static String APK_URL = "http://download.shop.example/app/android/shopapp.apk";

	public static int retryCount = 0;

	public static String getRootDir() {
		// The storage path has no trailing slash and ROOT_DIR_NAME begins and ends with one. For
		// example, "/storage/emulated/0" becomes "/storage/emulated/0/.shopapp/", and subdirectory
		// names can be appended directly.
		String rootDir = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + AppConfig.ROOT_DIR_NAME;
		// 判断是不是文件，如果是，删除
		if (new File(rootDir).isFile()) {
			// A plain file at this path would block mkdir, so it is removed first. The results of
			// delete and mkdir are not checked, and the path is returned either way.
			new File(rootDir).delete();
		}

		if (!new File(rootDir).exists()) {
			new File(rootDir).mkdir();
		}
		return rootDir;
	}

	public static String getUpgradeDir() {
		// Calling getRootDir here makes sure the parent exists before mkdir runs, giving for
		// example ".../.shopapp/upgrade/".
		String upgradeDir = AppConfig.getRootDir() + AppConfig.UPGRADE_DIR_NAME;
		// 判断是不是文件，如果是，删除
		if (new File(upgradeDir).isFile()) {
			new File(upgradeDir).delete();
		}

		if (!new File(upgradeDir).exists()) {
			new File(upgradeDir).mkdir();
		}
		return upgradeDir;
	}

	public static String getLogDir() {
		String logDir = AppConfig.getRootDir() + AppConfig.LOG_DIR_NAME;
		// 判断是不是文件，如果是，删除
		if (new File(logDir).isFile()) {
			new File(logDir).delete();
		}

		if (!new File(logDir).exists()) {
			new File(logDir).mkdir();
		}
		return logDir;
	}

	public static String getUploadPicDir() {
		String uploadPicDir = AppConfig.getRootDir()
				+ AppConfig.UPLOAD_PIC_DIR_NAME;
		// 判断是不是文件，如果是，删除
		if (new File(uploadPicDir).isFile()) {
			new File(uploadPicDir).delete();
		}

		if (!new File(uploadPicDir).exists()) {
			new File(uploadPicDir).mkdir();
		}
		return uploadPicDir;
	}

	/**
	 * 
	 * @ClassName: ApiCodes
	 * @Description: 返回CODE
	 */
	public class ApiCodes {

		/**
		 * 返回成功CODE
		 */
		public static final String CODE_226 = "226";

		/**
		 * 返回失败CODE
		 */
		// 业务错误:没有密码和邮件
		public static final String CODE_21 = "21";
		// 业务错误:未登录
		public static final String CODE_74 = "74";
		// 业务错误:登录cookie过期
		public static final String CODE_82 = "82";
		// 业务错误:参数错误
		public static final String CODE_178 = "178";
		// 业务错误:token过期
		public static final String CODE_225 = "225";
		//业务错误:商品库存下架
		public static final String CODE_150 = "150";
		//业务错误:购物车商品库存不足
		public static final String CODE_206 = "206";
		//业务错误:没消息
		public static final String CODE_13 = "13";
		//业务错误:无授权信息
		public static final String CODE_106 = "106";
		public static final String CODE_198 = "198";
	}

	/**
	 * 
	 * @ClassName: PaymentStatus
	 * @Description: 订单支付状态
	 */
	public class PaymentStatus {
		/**
		 * Comparisons must use these exact strings: some contain spaces, such as "waiting for
		 * payment", while OrderStatus mixes underscores with a spaced "need refund".
		 */
		public static final String WAITING_FOR_PAYMENT = "waiting for payment";
		public static final String PAID = "paid";
		public static final String PROCESSING = "processing";
		public static final String EXPIRED = "expired";
		public static final String REFUNDED = "refunded";
		public static final String CANCELED = "canceled";
		public static final String SHIPPED = "shipped";

	}

	/**
	 * 
	 * @ClassName: OrderStatus
	 * @Description: 订单状态
	 */
	public class OrderStatus {
		public static final String UN_PAID = "un_paid";
		public static final String PAID = "paid";
		public static final String SHIPPED = "shipped";
		public static final String OUT_OF_STOCK = "out_of_stock";
		public static final String NEED_REFUND = "need refund";

		public static final String REFUNDED = "refunded";
		public static final String EXPIRED = "expired";
		public static final String CANCELED = "canceled";
		public static final String RETURNED = "returned";
		public static final String BEEN_EXCHANGED = "been_exchanged";
		public static final String PROCESSING = "processing";
		public static final String NOT_SHIPPING_NO = "not_shipping_no";
	}

	/**
	 * 排序设置
	 * 
	 */
	public static enum SortType {

		/**
		 * Each constant carries a digit string, "0" to "4" in declaration order, which getLabel
		 * returns.
		 */
		defaultSort("0"), HotSort("1"), NewArrivalsSort("2"), PricelowSort("3"), PricelowHight(
				"4");

		SortType(String text) {
			this.label = text;
		}

		private final String label;

		public String getLabel() {
			return label;
		}

	}

	/**
	 * 
	 * @ClassName: OrderFlow
	 * @Description: 下订单流程Key值
	 */
	public class OrderFlow {

		/**
		 * 从确认订单页面到支付页面KEY值
		 */
		public static final String PLACE_ORDER_TO_PAY = "PLACEORDER2PAY";

		/**
		 * 从订单列表页面开始支付的KEY值
		 */
		public static final String ORDER_DETAIL_TO_PAY = "ORDERDETAIL2PAY";

		/**
		 * 从我的已支付订单列表页到支付页面的转化的KEY值
		 */
		public static final String ORDER_CONFIRMATION_TO_PAY = "ORDERCOMFIRMATION2PAY";

	}

}
