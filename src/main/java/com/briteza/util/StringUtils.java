package com.briteza.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import com.briteza.R;

import java.util.IllegalFormatException;
import java.util.regex.Pattern;

/**
 * Text helpers: app and device info for the request headers, input checks,
 * paging, and formatting of server values into resource strings.
 */
public class StringUtils {

	/**
	 * A local part of word characters and . % + -, an @, a domain, then a final label of at least
	 * two letters.
	 */
	private static final Pattern EMAIL_PATTERN = Pattern
			.compile("^[\\w.%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	private static final Pattern POSTCODE_PATTERN = Pattern
			.compile("^[A-Za-z0-9][A-Za-z0-9 -]{1,9}$");

	// characters that break the "key=value&..." payment post body
	private static final String URL_SPECIAL_CHARS = "%&+=#?";

	/**
	 * Indexed by star count, so the six entries cover ranks 0 to 5 in order.
	 */
	private static final int[] REVIEW_STARS = { R.drawable.review_stars_0,
			R.drawable.review_stars_1, R.drawable.review_stars_2,
			R.drawable.review_stars_3, R.drawable.review_stars_4,
			R.drawable.review_stars_5 };

	private StringUtils() {
		throw new AssertionError();
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public static String getAppLabel(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A missing own package gives "" rather than null.
			LogUtil.logError("getVersionName: " + e.getMessage());
			return "";
		}
	}

	/**
	 * Number of pages that count items fill, the last one possibly partly:
	 * 40 items at 20 a page are 2 pages, 25 items are 2 pages too.
	 */
	public static int calculatePageCount(int count, int pageSize) {
		// Zero or negative inputs give 0 pages; this also keeps pageSize out of the divisor when
		// it is 0.
		if (pageSize <= 0 || count <= 0) {
			return 0;
		}
		// Rounds up in integer math: (25 + 19) / 20 = 2. count + pageSize must stay below
		// Integer.MAX_VALUE.
		return (count + pageSize - 1) / pageSize;
	}

	public static boolean isValidEmail(String email) {
		return email != null && EMAIL_PATTERN.matcher(email).matches();
	}

	/**
	 * Post codes are 2 to 10 letters, digits, spaces or hyphens.
	 */
	public static boolean isValidPostCode(String countryId, String postcode) {
		// Surrounding spaces are trimmed before the check, so " AB1 2CD " is judged as "AB1 2CD".
		return postcode != null && POSTCODE_PATTERN.matcher(postcode.trim()).matches();
	}

	public static int getPostCodeErrorRes(String countryId) {
		return R.string.addressdetail_dialog_postcode_error;
	}

	/**
	 * Star image for a review rank "0".."5"; other values show no star.
	 */
	public static int getReviewStarsDrawable(String rank) {
		int stars = 0;
		try {
			// Fractional ranks round to the nearest star: "3.5" gives 4 and "3.4" gives 3. Null or
			// unparsable ranks are caught and leave 0.
			stars = Math.round(Float.parseFloat(rank));
		} catch (Exception e) {
			LogUtil.logError("getReviewStarsDrawable: " + rank);
		}
		// Clamped to 0..5, so "7" shows five stars and "-1" none, never an index out of bounds.
		return REVIEW_STARS[Math.max(0, Math.min(REVIEW_STARS.length - 1, stars))];
	}

	/**
	 * The string resource with value put in, or fallback when value is empty.
	 */
	public static String getFormattedString(Context context, int resId, String value,
			String fallback) {
		return formatWithFallback(context.getString(resId), value, fallback);
	}

	/**
	 * fmt with value put in, or fallback when value is empty; when fmt does not
	 * take the value, the value itself.
	 */
	public static String formatWithFallback(String fmt, String value, String fallback) {
		// A null or empty value uses fallback, and the format still runs on it.
		String arg = TextUtils.isEmpty(value) ? fallback : value;
		try {
			return String.format(fmt, arg);
		} catch (IllegalFormatException e) {
			LogUtil.logError("formatWithFallback: " + fmt);
			return arg;
		}
	}

	/**
	 * text, or fallback when text is empty.
	 */
	public static String formatWithFallback(String text, String fallback) {
		return TextUtils.isEmpty(text) ? fallback : text;
	}

	/**
	 * The string resource with word put in and shown in the highlight colour.
	 */
	public static CharSequence highlightString(Context context, int resId, String word) {
		return highlightStringWithColor(context, resId, word, Color.RED);
	}

	public static SpannableStringBuilder highlightStringWithColor(Context context, int resId,
			String value, int color) {
		// Formatted with an empty fallback; an empty value then has nothing to highlight.
		return colorWord(new SpannableStringBuilder(formatWithFallback(
				context.getString(resId), value, "")), value, color);
	}

	public static CharSequence highlightWord(String text, String word) {
		return colorWord(new SpannableStringBuilder(text), word, Color.RED);
	}

	/**
	 * Highlights word and underlines underlineWord in text.
	 */
	public static CharSequence highlightUnderlineDefault(String text, String word,
			String underlineWord) {
		SpannableStringBuilder builder = colorWord(new SpannableStringBuilder(text), word,
				Color.RED);
		// Searched in text, which matches the builder's characters because colorWord only adds
		// spans.
		int start = TextUtils.isEmpty(underlineWord) ? -1 : text.indexOf(underlineWord);
		if (start >= 0) {
			builder.setSpan(new UnderlineSpan(), start, start + underlineWord.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	private static SpannableStringBuilder colorWord(SpannableStringBuilder builder,
			String word, int color) {
		// Only the first occurrence is coloured; a missing or empty word leaves the text plain.
		int start = TextUtils.isEmpty(word) ? -1 : builder.toString().indexOf(word);
		if (start >= 0) {
			builder.setSpan(new ForegroundColorSpan(color), start, start + word.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	/**
	 * Percent-escapes the characters that would end a value in a
	 * "key=value&..." body.
	 */
	public static String escapeUrlSpecialChars(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (char c : value.toCharArray()) {
			if (URL_SPECIAL_CHARS.indexOf(c) >= 0) {
				// Two uppercase hex digits per character, e.g. '&' becomes %26. Characters not
				// listed, spaces and non-ASCII included, pass through unchanged.
				sb.append(String.format("%%%02X", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
