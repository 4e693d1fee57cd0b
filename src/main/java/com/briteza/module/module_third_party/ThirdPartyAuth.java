package com.briteza.module.module_third_party;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.briteza.loading.ProgressDialogHelper;

import oauth.signpost.OAuth;
import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.basic.DefaultOAuthConsumer;
import oauth.signpost.basic.DefaultOAuthProvider;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

/**
 * Twitter OAuth sign-in: request token, authorize page in TwitterDialog, access token, then the
 * user's name and id kept in TwitterSession. Results reach the AuthListener through AuthHandler.
 */
public class ThirdPartyAuth {

    /**
     * Told when authorization ends; the failure message says which step failed.
     */
    public interface AuthListener {
        void onAuthSuccess(String value);

        void onAuthFailure(String message);
    }

    final Context context;
    /**
     * Null until setAuthListener. Set it before startAuthorization so results have a receiver.
     */
    AuthListener listener;
    final Handler handler;
    final OAuthProvider provider;
    final OAuthConsumer consumer;
    final Twitter twitter;
    final TwitterSession session;
    /**
     * Null until the access token step stores it. onAccessTokenObtained hands it to twitter.
     */
    AccessToken accessToken;

    public ThirdPartyAuth(Context context, String consumerKey, String consumerSecret) {
        this.context = context;
        handler = new AuthHandler(this);
        session = new TwitterSession(context);
        // The same consumer takes the request token and then the access token.
        consumer = new DefaultOAuthConsumer(consumerKey, consumerSecret);
        // signpost takes the URLs in the order request, access, authorize.
        provider = new DefaultOAuthProvider(TwitterConfig.REQUEST_TOKEN_URL, TwitterConfig.ACCESS_TOKEN_URL,
                TwitterConfig.AUTHORIZE_URL);
        twitter = new TwitterFactory().getInstance();
        // Set once: twitter4j refuses a second consumer on the same instance.
        twitter.setOAuthConsumer(consumerKey, consumerSecret);
    }

    public void setAuthListener(AuthListener listener) {
        this.listener = listener;
    }

    /**
     * True once a session is stored.
     */
    public boolean isAuthenticated() {
        // Only the stored access token counts; the user name is not checked.
        return session.getAccessToken() != null;
    }

    public String getUserName() {
        return session.getUserName();
    }

    public void startAuthorization() {
        // AuthHandler dismisses the progress dialog for every result.
        ProgressDialogHelper.getInstance().show(context);
        new RequestTokenThread(this).start();
    }

    void openAuthPage(String url) {
        // The relay listener carries the page's result back into this object.
        new TwitterDialog(context, url, new AuthPageRelayListener(this)).show();
    }

    void startAccessTokenThread(String callbackUrl) {
        // TwitterDialog hands over the whole callback URL; the verifier is one of its parameters.
        String verifier = Uri.parse(callbackUrl).getQueryParameter(OAuth.OAUTH_VERIFIER);
        ProgressDialogHelper.getInstance().show(context);
        new AccessTokenThread(this, verifier).start();
    }

    void onAccessTokenObtained() {
        twitter.setOAuthAccessToken(accessToken);
    }
}
