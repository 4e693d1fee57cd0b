package com.briteza.module.module_third_party;

/**
 * OAuth consumer credentials and Twitter endpoints shared by authorization and API calls.
 */
public class TwitterConfig {
    public static String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
    public static String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";


    /** Twitter request token URL. */
    public static String REQUEST_TOKEN_URL = "https://api.twitter.com/oauth/request_token";

    /** Twitter authorize URL. */
    public static String AUTHORIZE_URL = "https://api.twitter.com/oauth/authorize";

    /** Twitter access token URL. */
    public static String ACCESS_TOKEN_URL = "https://api.twitter.com/oauth/access_token";
}
