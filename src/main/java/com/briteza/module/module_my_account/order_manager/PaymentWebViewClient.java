/*
 * WebView client for the payment page in PaymentActivity. It catches navigation so that the
 * success or failure marker URLs end the screen and every other URL is reloaded with the common
 * headers. It also fills the activity's bill number from page URLs while that number is still
 * empty, and after each page load it runs two JavaScript calls that pass page element contents to
 * the activity's js_interface.
 */
package com.briteza.module.module_my_account.order_manager;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briteza.api.ShopApi;
import com.briteza.request.CommonHeaders;
import com.briteza.util.LogUtil;

class PaymentWebViewClient extends WebViewClient {
    final PaymentActivity activity;

    PaymentWebViewClient(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.logDebug(activity.logTag, "shouldOverrideUrlLoading=" + url);
        // Both markers end the screen the same way. Returning true on every path stops the WebView
        // from loading any URL on its own, so each load carries CommonHeaders.
        if (url.contains("http://success_pay")) {
            activity.finishWithResult();
        } else if (url.contains("http://fail_pay")) {
            activity.finishWithResult();
        } else {
            view.loadUrl(url, CommonHeaders.getHeaders());
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogUtil.logDebug(activity.logTag, "onPageStarted=" + url);

        // if billNO is empty, parse url and get billNO
        if (TextUtils.isEmpty(activity.billNo)) {
            // For the two checkout page URLs the bill number is fetched from the server under the
            // Request_GetLastOrderID tag instead of being parsed.
            if (url.contains("https://www.paypal.com/cgi-bin/webscr")
                    || url.contains("https://www.sandbox.paypal.com/cgi-bin/webscr")) {
                ShopApi.getLatestOrderId(activity, "Request_GetLastOrderID");
            } else {
                // Example: a URL holding &billno=A123&lang=en skips the 8-character key, leaving
                // A123&lang=en, which is cut at the first & to give A123. A match at index 0 is
                // not taken.
                int start = url.indexOf("&billno=");
                if (start > 0) {
                    String text = url.substring(start + 8);
                    if (text.indexOf("&") >= 0) {
                        text = text.substring(0, text.indexOf("&"));
                        activity.billNo = text;
                    } else {
                        activity.billNo = text;
                    }
                    LogUtil.logDebug(activity.logTag, "billNO-onPageStarted=" + activity.billNo);
                }
            }
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LogUtil.logDebug(activity.logTag, "onPageFinished=" + url);
        // get payment URL result
        view.loadUrl("javascript:window.js_interface.getPaymentResult(document.getElementById('order_result').innerHTML);");
        view.loadUrl("javascript:window.js_interface.getGoodsPriceStatistics(document.getElementById('order_billno').innerHTML,document.getElementById('order_total_all').innerHTML);");
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        // Any certificate error cancels the load, so that page is not shown.
        handler.cancel();
    }
}
