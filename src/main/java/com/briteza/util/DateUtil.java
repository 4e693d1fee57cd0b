package com.briteza.util;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates sent by the server, made readable.
 */
public class DateUtil {

	private static final String DISPLAY_FORMAT = "MM/dd/yyyy";

	private DateUtil() {
		throw new AssertionError();
	}

	/**
	 * A unix time in seconds becomes a date; any other text is shown as sent.
	 */
	public static String formatDate(String date) {
		if (TextUtils.isEmpty(date)) {
			return "";
		}
		// isDigitsOnly refuses signs and dots, so "-5" is shown unchanged.
		if (!TextUtils.isDigitsOnly(date)) {
			return date;
		}
		// Seconds become milliseconds, formatted in the device time zone: "86400" is 01/02/1970 in
		// UTC.
		return new SimpleDateFormat(DISPLAY_FORMAT, Locale.US).format(new Date(Long
				.parseLong(date) * 1000));
	}

	/**
	 * The server's relative time ("3", "days", "ago") as one text.
	 */
	public static String formatRelativeDate(Context context, String num, String flag,
			String des) {
		StringBuilder sb = new StringBuilder();
		for (String part : new String[] { num, flag, des }) {
			if (!TextUtils.isEmpty(part)) {
				// A space goes only between non-empty parts: ("3", null, "ago") gives "3 ago".
				sb.append(sb.length() > 0 ? " " : "").append(part);
			}
		}
		return sb.toString();
	}
}
