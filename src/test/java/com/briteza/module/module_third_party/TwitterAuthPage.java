package com.briteza.module.module_third_party;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts for the user on the authorize page that TwitterDialog opens: waits for the dialog, reads
 * the page that its WebView was asked to load and follows the link with the given id ("allow" or
 * "deny") as the WebView would.
 */
public final class TwitterAuthPage {
	private TwitterAuthPage() {
	}

	/**
	 * Waits up to 1000 rounds of idle plus 10 ms (about 10 s) for a TwitterDialog, then asserts it
	 * is showing.
	 */
	public static void follow(String linkId) throws Exception {
		for (int i = 0; i < 1000 && !(ShadowDialog.getLatestDialog() instanceof TwitterDialog); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("authorize page not shown", dialog instanceof TwitterDialog && dialog.isShowing());
		WebView web = webView(dialog.getWindow().getDecorView());
		ShadowWebView page = shadowOf(web);
		// The page is fetched directly from the last URL the WebView was asked to load, and the
		// link handed to its WebViewClient as a tap would.
		InputStream in = new URL(page.getLastLoadedUrl()).openStream();
		String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		// id must come right before href in the tag. The href is HTML-escaped, so "&amp;" is
		// turned back into "&".
		Matcher link = Pattern.compile("id=\"" + linkId + "\" href=\"([^\"]+)\"").matcher(html);
		assertTrue(html, link.find());
		page.getWebViewClient().shouldOverrideUrlLoading(web, link.group(1).replace("&amp;", "&"));
	}

	/**
	 * Depth-first search of the view tree; null when it holds no WebView.
	 */
	private static WebView webView(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView found = webView(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
