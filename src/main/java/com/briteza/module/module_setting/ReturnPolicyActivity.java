/*
 * Return-policy screen that shows ShopApi.getReturnsUrl() in a DF_WebView, with the action bar's
 * left button handled by ReturnPolicyCloseListener.
 */
package com.briteza.module.module_setting;

import android.os.Bundle;

import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.module.BaseActivity;
import com.briteza.request.CommonHeaders;
import com.briteza.widget.DF_ActionBar;
import com.briteza.widget.DF_WebView;

/**
 * 退换货政策_界面
 *
 * @ClassName: ReturnPolicyActivity
 */
public class ReturnPolicyActivity extends BaseActivity {

    private DF_ActionBar actionBar;
    private DF_WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_policy);
        // initViews both finds the views and starts the page load, so it has to run after
        // setContentView.
        initViews();
        bindListeners();
    }

    private void initViews() {
        actionBar = (DF_ActionBar) findViewById(R.id.arp_ab_actionbar);
        actionBar.showLeftButton();
        actionBar.setTitle(R.string.goods_detail_text_return_policy);
        webView = (DF_WebView) findViewById(R.id.arp_wv_return_policy);
        // Sends the extra headers from CommonHeaders.getHeaders() with the page request; the page
        // loads only once, when the activity is created.
        webView.loadUrl(ShopApi.getReturnsUrl(), CommonHeaders.getHeaders());
    }

    private void bindListeners() {
        actionBar.leftButton.setOnClickListener(new ReturnPolicyCloseListener( this));
    }

}
