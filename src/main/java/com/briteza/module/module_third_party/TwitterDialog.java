package com.briteza.module.module_third_party;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.loading.ProgressDialogHelper;

/**
 * Shows a web page inside a dialog and turns the callback redirect into onAuthSuccess or page
 * errors into onAuthFailure.
 */
@SuppressLint("SetJavaScriptEnabled")
public class TwitterDialog extends Dialog {
	private String url;
	private ThirdPartyAuth.AuthListener listener;
	private TextView titleView;
	private WebView webView;
	private LinearLayout container;
	private Context context;

	private static final String LOG_TAG = "Twitter-WebView";
	/**
	 * Width and height in dp; onCreate multiplies them by display density to get pixels.
	 */
	static final float[] LANDSCAPE_SIZE = new float[] { 460, 260 };
	static final float[] PORTRAIT_SIZE = new float[] { 280, 420 };
	static final int PADDING = 4;
	static final int BORDER_WIDTH = 2;
	/**
	 * One shared static instance that makes the WebView fill both dimensions of its parent.
	 */
	static final FrameLayout.LayoutParams FILL_LAYOUT_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

	public TwitterDialog(Context context, String url, ThirdPartyAuth.AuthListener listener) {
		super(context);
		this.context = context;
		this.url = url;
		this.listener = listener;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.container = new LinearLayout(getContext());
		// Vertical, so the title bar sits above the WebView.
		this.container.setOrientation(LinearLayout.VERTICAL);
		addTitleBar();
		addWebView();
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		float scale = getContext().getResources().getDisplayMetrics().density;
		// Width smaller than height picks portrait; a square display falls through to landscape.
		float[] dimensions = display.getWidth() < display.getHeight() ? PORTRAIT_SIZE : LANDSCAPE_SIZE;
		// Adding 0.5 before the int cast rounds to the nearest pixel; e.g. portrait at density 2.0
		// gives 280*2+0.5=560.5→560 by 420*2+0.5=840.5→840.
		addContentView(this.container, new FrameLayout.LayoutParams((int) (dimensions[0] * scale + 0.5F), (int) (dimensions[1] * scale + 0.5F)));
	}


	private void addTitleBar() {
		// FEATURE_NO_TITLE must be requested before any content view is added, which is why
		// addTitleBar runs ahead of addContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Shown as the icon to the left of the title text.
		Drawable drawable = getContext().getResources().getDrawable(R.drawable.com_facebook_logo);
		titleView = new TextView(getContext());
		titleView.setText("Twitter");
		titleView.setTextColor(Color.WHITE);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setBackgroundColor(0xFFBBD7E9);
		titleView.setPadding(6, 4, 4, 4);
		titleView.setCompoundDrawablePadding(6);
		titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		container.addView(titleView);
	}

	private void addWebView() {
		webView = new WebView(getContext());
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setWebViewClient(new TwitterWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		// The first load starts here and is not passed through shouldOverrideUrlLoading, so only
		// later navigations are filtered.
		webView.loadUrl(url);
		webView.setLayoutParams(FILL_LAYOUT_PARAMS);
		container.addView(webView);
	}

	private class TwitterWebViewClient extends WebViewClient {
		private TwitterWebViewClient() {
		}

		/**
		 * Returning true stops the WebView from loading the URL and returning false lets it load.
		 * The callback prefix is checked first, so a callback URL that also contains "authorize"
		 * still counts as success. Any URL matching neither test is silently dropped, and no
		 * callback fires.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d(LOG_TAG, "Redirecting URL " + url);
			if (url.startsWith("twitterapp://connect")) {
				listener.onAuthSuccess(url);
				dismiss();
				return true;
			} else if (url.contains("authorize")) {
				return false;
			}
			return true;
		}

		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Log.d(LOG_TAG, "Page error: " + description);
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any page error reports failure and closes the dialog, so the listener gets
			// onAuthFailure instead of onAuthSuccess.
			listener.onAuthFailure(description);
			dismiss();
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Log.d(LOG_TAG, "Loading URL: " + url);
			super.onPageStarted(view, url, favicon);
			// Shown on every page start and closed in onPageFinished, so redirects between pages
			// keep it up until the last page finishes.
			ProgressDialogHelper.getInstance().show(TwitterDialog.this.getContext());
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// A null or empty title keeps the previous text, which starts as "Twitter".
			String title = webView.getTitle();
			if ((title != null) && (title.length() > 0)) {
				titleView.setText(title);
			}
			ProgressDialogHelper.getInstance().forceDismiss(context);
		}
	}
}
