/*
 * Saves login details into user preferences and packs session fields into a TextBundle.
 * saveUserSession keeps the stored email when the new one is null, but writes password and
 * facebookId on every call whatever their value.
 */
package com.briteza.util;

import android.content.Context;

import com.briteza.loading.TextBundle;
import com.briteza.prefs.UserPrefs;

/**
 * session Utilization
 * 
 */
public class SessionUtil {

    private SessionUtil() {
        throw new AssertionError();
    }

    /**
     * set user account
     * 
     * @param context
     * @param loginEmail
     * @param password
     * @param facebookId
     */
    public static void saveUserSession(Context context, String loginEmail, String password, String facebookId) {
        if (loginEmail != null) {
            UserPrefs.setEmail(context, loginEmail);
        }
        UserPrefs.setPassword(context, password);
        UserPrefs.setFacebookId(context, facebookId);
    }
    
    public static TextBundle createUserInfo(String token, String email, String facebookId,
            String memberId) {
        // Copies the four arguments onto a new TextBundle's fields without checks, so null values
        // pass straight through.
        TextBundle dto = new TextBundle();
        dto.token = token;
        dto.email = email;
        dto.facebookId = facebookId;
        dto.memberId = memberId;

        return dto;
    }
}
