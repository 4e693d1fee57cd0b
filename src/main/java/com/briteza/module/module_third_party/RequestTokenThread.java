package com.briteza.module.module_third_party;

import android.util.Log;

/**
* Thread for fetching request token
*/
class RequestTokenThread extends Thread {
    /**
     * Gets an OAuth request token off the UI thread and posts the authorize URL to the handler.
     */
    final ThirdPartyAuth auth;

    RequestTokenThread(final ThirdPartyAuth authParam) {
        auth = authParam;
    }

    @Override
    public void run() {
        String url = "";
        int what = 1;
        try {
            /* Get request token with the app's callback url */
			url = auth.provider.retrieveRequestToken(auth.consumer, "twitterapp://connect");
            // Reached only if the call did not throw, so what stays 1 on any failure and url stays
            // empty.
            what = 0;
            Log.d("TwitterApp", "Request token url " + url);
        } catch (Exception e) {
            Log.d("TwitterApp", "Failed to get request token");
            e.printStackTrace();
        }

		/* Tell handler if no error, and pass auth url */
        auth.handler.sendMessage(auth.handler.obtainMessage(what, 1, 0, url));
    }
}
