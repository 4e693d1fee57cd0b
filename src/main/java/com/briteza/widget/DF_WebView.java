/*
 * A WebView with JavaScript on and a thin horizontal progress bar added as a child view. The
 * progress bar is handed to a ProgressWebChromeClient. Each constructor runs initView, so every
 * instance gets the bar, the chrome client and a CancelSslWebViewClient. onScrollChanged moves the
 * bar to the current scroll offset so that it stays at the top edge of what is visible.
 */
package com.briteza.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.briteza.R;
import com.briteza.widget.web.ProgressWebChromeClient;

@SuppressLint("SetJavaScriptEnabled")
public class DF_WebView extends WebView {

    private ProgressBar progressBar = null;
    private ProgressWebChromeClient chromeClient = null;
    /**
     * This class only stores and returns the flag. It does not read it itself.
     */
    private boolean openLinkInNewWindow = false;// 是否使用浏览窗口打开链接。默认状态下通过WebView内部框架打开

    public DF_WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DF_WebView(Context context) {
        super(context);
        initView();
    }

    public DF_WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        // AbsoluteLayout parameters give the bar an x/y position, which starts at 0,0. Its height
        // comes from a dimension resource and its width matches the parent.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources()
                .getDimensionPixelSize(R.dimen.layout_border_small_gap), 0, 0));
        progressBar.setBackgroundColor(Color.BLACK);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_drawable));
        this.addView(progressBar);

        chromeClient = new ProgressWebChromeClient();
        chromeClient.setProgressBar(progressBar);
        this.setWebChromeClient(chromeClient);

        getSettings().setJavaScriptEnabled(true);// 设置允许执行JS脚本
        // WebView设置一个WebViewClient的继承类，并且重写其中方法public boolean shouldOverrideUrlLoading(WebView view,
        // String
        // url)就可以在WebView中终端网页请求并解析。
        this.setWebViewClient(new CancelSslWebViewClient(this));
    }

    public boolean isOpenLinkInNewWindow() {
        return openLinkInNewWindow;
    }

    /**
     * 设置是否使用浏览窗口打开链接。默认状态下通过WebView内部框架打开
     *
     * @param open 如果为true，使用Browser打开网页，否则在当前WebView内部框架打开
     */
    public void setOpenLinkInNewWindow(boolean open) {
        this.openLinkInNewWindow = open;
    }

    /**
     * Child views scroll along with the page content, so the bar's position is set to the scroll
     * offset. For example, after scrolling to t=300 the bar sits at y=300, which is the visible
     * top.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

}
