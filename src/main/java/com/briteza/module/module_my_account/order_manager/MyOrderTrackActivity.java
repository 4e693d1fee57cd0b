/*
 * Shows one shipped order item's tracking page in a WebView. The page address is built by ShopApi
 * from the "shippingNo" and "orderGoodsId" extras of the starting intent and loaded with the
 * common request headers. The left action-bar button gets a back listener, and the screen view is
 * recorded for analytics.
 */
package com.briteza.module.module_my_account.order_manager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.module.BaseActivity;
import com.briteza.request.CommonHeaders;
import com.briteza.util.AnalyticsScreens;
import com.briteza.widget.DF_ActionBar;

/**
 * 物流跟踪: the server's tracking page of one shipped order item.
 */
@SuppressLint("SetJavaScriptEnabled")
public class MyOrderTrackActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order_track);
		DF_ActionBar actionBar = (DF_ActionBar) findViewById(R.id.amot_ab_actionbar);
		actionBar.showLeftButton();
		actionBar.setTitle(R.string.my_orders_track_title);
		actionBar.leftButton.setOnClickListener(new TrackBackClickListener(this));
		WebView webView = (WebView) findViewById(R.id.amot_wv_track);
		// JavaScript is turned on before the page is loaded, so the tracking page's scripts run
		// from the first load.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new TrackWebChromeClient(this));
		webView.loadUrl(ShopApi.orderTrackUrl(getIntent().getStringExtra("shippingNo"),
				getIntent().getStringExtra("orderGoodsId")), CommonHeaders.getHeaders());
		AnalyticsScreens.trackScreen(AnalyticsScreens.MY_ACCOUNT_TRACK_ORDER);
	}
}
