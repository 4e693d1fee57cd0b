package com.briteza.module.module_third_party;

import android.os.Handler;
import android.os.Message;

import com.briteza.loading.ProgressDialogHelper;

/**
 * Runs on the thread that created it and routes token thread results: what 1 means error, arg1 1
 * means request token and 2 access token.
 */
class AuthHandler extends Handler {
    final ThirdPartyAuth auth;

    AuthHandler(final ThirdPartyAuth authParam) {
        auth = authParam;
    }

    @Override
    public void handleMessage(Message message) {
        // Every result, success or failure, ends the progress dialog first.
        ProgressDialogHelper.getInstance().dismissIfShowing(auth.context);

        // error with which thread?
        if (message.what == 1) {
            // request token thread
            if (message.arg1 == 1) {
                auth.listener.onAuthFailure("Error getting request token");
            } else {
                auth.listener.onAuthFailure("Error getting access token");
            }
        } else {
            // if this is a request token response, message arg1 is 1
            if (message.arg1 == 1) {
				/* Now that we have a request, we can open the auth page */
                auth.openAuthPage((String) message.obj);
            } else {
                // Access token obtained and session saved by AccessTokenThread.
                auth.listener.onAuthSuccess("");
            }
        }
    }
}
