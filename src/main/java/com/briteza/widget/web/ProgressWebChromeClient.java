package com.briteza.widget.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Shows the page load progress on a horizontal bar and hides the bar once the page has loaded.
 */
public class ProgressWebChromeClient extends WebChromeClient {
    private ProgressBar progressBar;

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // With no bar set, only the superclass sees the progress.
        if (progressBar != null) {
            // At 100 the page has loaded and the bar is hidden.
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                // Every value below 100 shows the bar again, so the next page load brings it back.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
        super.onProgressChanged(view, newProgress);
    }
}
