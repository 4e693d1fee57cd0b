/*
 * WebViewClient for a DF_WebView that answers every SSL error by cancelling the handler, so a page
 * with a certificate problem is never loaded past that error.
 */
package com.briteza.widget;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class CancelSslWebViewClient extends WebViewClient {
    final DF_WebView webView;

    CancelSslWebViewClient(DF_WebView myWebView) {
        super();
        webView = myWebView;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        handler.cancel();
    }
}
