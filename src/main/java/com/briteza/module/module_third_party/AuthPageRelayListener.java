package com.briteza.module.module_third_party;

/**
 * Receives the auth page result: the callback URL starts the access token exchange, any failure
 * reports a fixed message.
 */
class AuthPageRelayListener implements ThirdPartyAuth.AuthListener {
    final ThirdPartyAuth auth;

    AuthPageRelayListener(final ThirdPartyAuth thirdPartyAuth) {
        auth = thirdPartyAuth;
    }

    @Override
    public void onAuthFailure(String message) {
        auth.listener.onAuthFailure("Failed opening authorization page");
    }

    @Override
    public void onAuthSuccess(String callbackUrl) {
        auth.startAccessTokenThread(callbackUrl);
    }
}
