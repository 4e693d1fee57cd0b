/*
 * Shows a web page in the app. The launching intent supplies the address under "url" and an int
 * title under "title". The action bar shows that title, the web view loads the address with common
 * request headers, and the action bar's left button closes the screen. onCreate must set the
 * layout before initViews looks up the views that initData and bindListeners use.
 */
package com.briteza.module.module_goods.goods_detail;

import android.os.Bundle;
import android.view.View;

import com.briteza.R;
import com.briteza.module.BaseActivity;
import com.briteza.request.CommonHeaders;
import com.briteza.util.LogUtil;
import com.briteza.widget.DF_ActionBar;
import com.briteza.widget.DF_WebView;

public class DetailWebViewActivity extends BaseActivity implements View.OnClickListener{
    private String url;
    private int title;
    private DF_WebView webView;
    private final String urlKey = "url";
    private final String titleKey = "title";

    private DF_ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_webview);
        if (getIntent() != null) {
            url = getIntent().getStringExtra(urlKey);
            // The title is read as an int and is 0 when the extra is missing; url stays null if
            // absent.
            title = getIntent().getIntExtra(titleKey, 0);
        }
        initViews();
        initData();
        bindListeners();
    }

    private void initViews() {
        actionBar = (DF_ActionBar) findViewById(R.id.adw_ab_actionbar);
        webView = (DF_WebView) findViewById(R.id.adw_wv_show);
    }

    private void initData() {
        actionBar.init();
        actionBar.setTitle(title);
        LogUtil.logInfo("123", url);
        // The shared headers are passed with the first load.
        webView.loadUrl(url, CommonHeaders.getHeaders());
    }

    private void bindListeners() {
        actionBar.leftButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wab_bn_left:
                finish();
                break;
        }
    }
}
