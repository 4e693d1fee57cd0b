/*
 * Stores the Twitter access token, secret, user id and name in a private SharedPreferences file,
 * so a login can save them and later tasks can rebuild the client from them.
 */
package com.briteza.module.module_third_party;

import android.content.Context;
import android.content.SharedPreferences;

import twitter4j.auth.AccessToken;

public class TwitterSession {
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    private static final String PREFS_NAME = "Twitter_Preferences"; //All Stored session's info, referenced by this name
    private static final String USER_NAME_PREF = "user_name";
    private static final String USER_ID_PREF = "user_id";
    private static final String AUTH_KEY_PREF = "auth_key";
    private static final String AUTH_SECRET_PREF = "auth_secret_key";

    public TwitterSession(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        // One editor is created here and reused by every save and clear; commit writes
        // synchronously.
        prefsEditor = prefs.edit();
    }

    public void saveSession(AccessToken accessToken, String userName, long userId) {
        prefsEditor.putString(AUTH_KEY_PREF, accessToken.getToken());
        prefsEditor.putString(AUTH_SECRET_PREF, accessToken.getTokenSecret());
        prefsEditor.putLong(USER_ID_PREF, userId);
        prefsEditor.putString(USER_NAME_PREF, userName);
        prefsEditor.commit();//commit changes
    }

    public void clearSession() {
        // Writing null for a string removes that key, so afterwards getAccessToken returns null
        // and getUserName returns "".
        prefsEditor.putString(AUTH_KEY_PREF, null);
        prefsEditor.putString(AUTH_SECRET_PREF, null);
        prefsEditor.putString(USER_NAME_PREF, null);
        prefsEditor.putLong(USER_ID_PREF, -1);
        prefsEditor.commit();
    }

    public String getUserName() {
        return prefs.getString(USER_NAME_PREF,"");
    }

    /**
     * Returns -1 when no id is stored or after clearSession.
     */
    public long getUserId() {
        return prefs.getLong(USER_ID_PREF, -1);
    }

    /**
     * Returns null unless both the token and the secret are stored, as happens before any
     * saveSession or after clearSession.
     */
    public AccessToken getAccessToken() {
        String token = prefs.getString(AUTH_KEY_PREF, null);
        String secret = prefs.getString(AUTH_SECRET_PREF, null);
        AccessToken accessToken = null;
        if (token != null && secret != null) {
            accessToken = new AccessToken(token, secret);
        }
        return accessToken;
    }
}
