/*
 * Chrome client for the order-tracking WebView. Its progress callback only defers to
 * WebChromeClient's default handling, so this class shows no progress itself.
 */
package com.briteza.module.module_my_account.order_manager;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TrackWebChromeClient extends WebChromeClient
{
    final MyOrderTrackActivity activity;

    TrackWebChromeClient(MyOrderTrackActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        super.onProgressChanged(view, newProgress);
    }
}
