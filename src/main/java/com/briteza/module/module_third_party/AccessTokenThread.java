package com.briteza.module.module_third_party;

import android.util.Log;

import twitter4j.User;
import twitter4j.auth.AccessToken;

/**
* Thread for fetching access token
*/
class AccessTokenThread extends Thread {
    /**
     * Exchanges the verifier for an access token, then saves the user's name and id with it.
     */
    final ThirdPartyAuth auth;
    private final String verifier;

    AccessTokenThread(final ThirdPartyAuth auth, final String verifier) {
        this.auth = auth;
        this.verifier = verifier;
    }

    @Override
    public void run() {
        int what = 1;
        try {
            /* Provider is set up to retrieve access token */
			auth.provider.retrieveAccessToken(auth.consumer, verifier);
			auth.accessToken = new AccessToken(auth.consumer.getToken(),
					auth.consumer.getTokenSecret());
			// Must come before verifyCredentials, which needs the access token set on
			// auth.twitter.
			auth.onAccessTokenObtained();

			/* Save User's name and id */
            User twitterUser = auth.twitter.verifyCredentials();
            auth.session.saveSession(auth.accessToken, twitterUser.getName(), twitterUser.getId());

            // Set last, so a failure at any step, including saving, reports an error.
            what = 0;
        } catch (Exception e) {
            Log.d("TwitterApp", "Error getting access token");
            e.printStackTrace();
        }

        /* Pass 2 as arg1 for access token thread */
        auth.handler.sendMessage(auth.handler.obtainMessage(what, 2, 0));
    }
}
