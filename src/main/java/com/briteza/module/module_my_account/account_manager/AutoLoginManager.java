/*
 * Signs the user in to the shop backend, either from stored credentials or from values passed in,
 * and hands every result on to the callback given at construction. autoLogin and
 * autoLoginWhenNeeded read the saved email, password and Facebook ID and choose the email or the
 * Facebook request; loginWithEmail and loginWithFacebook send one directly. ShopApi sends each
 * request with this object as callback, tagged LOGIN_TAG or FACEBOOK_LOGIN_TAG, and onSuccess and
 * onError branch on that tag. The email and facebookId fields keep the values sent, so onSuccess
 * can put them into the session it builds; logout cancels pending requests under both tags.
 */
package com.briteza.module.module_my_account.account_manager;

import android.text.TextUtils;
import android.util.Log;

import com.briteza.MyApp;
import com.briteza.api.ShopApi;
import com.briteza.api.model.account_manager.FaceBookUser_Dao;
import com.briteza.api.model.account_manager.User_Dao;
import com.briteza.loading.FacebookSessions;
import com.briteza.loading.TextBundle;
import com.briteza.prefs.UserPrefs;
import com.briteza.request.CommonHeaders;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.SessionUtil;

public class AutoLoginManager implements ResponseCallback {
    /**
     * Receives every result after this class has handled it; when null, results are handled here
     * only.
     */
    private ResponseCallback callback;
    /**
     * Kept from the latest request so onSuccess can store them in the session; loginWithEmail
     * leaves facebookId unchanged, and the email branch of onSuccess does not read it.
     */
    private String email, facebookId;

    /**
     * These tags name the login requests, so logout can cancel them, and tell onSuccess and
     * onError which login answered.
     */
    public final static String LOGIN_TAG = "Request_login";
    public final static String FACEBOOK_LOGIN_TAG = "Request_faceBook_login";

    public AutoLoginManager(ResponseCallback callback) {
        this.callback = callback;
    }

    public void autoLogin() {
        // Does nothing once the app marks the user as logged out.
        if (!MyApp.getInstance().isLoggedOut()) {
            email = UserPrefs.getEmailPref(MyApp.getContext(),
                    "EMAIL");
            String password = UserPrefs.getPasswordPref(
                    MyApp.getContext(), "PASSWORD");
            facebookId = UserPrefs.getFacebookIdPref(MyApp.getContext(),
                    "FACEBOOK_ID");
            // Exactly one of Facebook ID or password must be stored: a Facebook ID with no
            // password picks the Facebook login, a password with no Facebook ID picks the email
            // login, and when both or neither are stored no request is sent.
            if (!TextUtils.isEmpty(email)) {
                if (!TextUtils.isEmpty(facebookId)
                        && TextUtils.isEmpty(password)) {
                    ShopApi.facebookLogin(email, facebookId, this,
                            FACEBOOK_LOGIN_TAG);
                } else if (TextUtils.isEmpty(facebookId)
                        && !TextUtils.isEmpty(password)) {
                    ShopApi.login(email, password, this, LOGIN_TAG);
                }
            }
        }
    }

    /**
     * Same credential choice as autoLogin, but gated by the caller's flag instead of the app's
     * logged-out state.
     */
    public void autoLoginWhenNeeded(boolean needLogin) {
        Log.e("TAG","needLogin ="+needLogin);
        if (needLogin) {
            email = UserPrefs.getEmailPref(MyApp.getContext(),
                    "EMAIL");
            String password = UserPrefs.getPasswordPref(
                    MyApp.getContext(), "PASSWORD");
            facebookId = UserPrefs.getFacebookIdPref(MyApp.getContext(),
                    "FACEBOOK_ID");
            if (!TextUtils.isEmpty(email)) {
                if (!TextUtils.isEmpty(facebookId)
                        && TextUtils.isEmpty(password)) {
                    ShopApi.facebookLogin(email, facebookId, this,
                            FACEBOOK_LOGIN_TAG);
                } else if (TextUtils.isEmpty(facebookId)
                        && !TextUtils.isEmpty(password)) {
                    ShopApi.login(email, password, this, LOGIN_TAG);
                }
            }
        }
    }

    public void loginWithFacebook(String email, String id) {
        ShopApi.facebookLogin(email, id, this, FACEBOOK_LOGIN_TAG);
        this.email = email;
        this.facebookId = id;
    }

    public void loginWithEmail(String email, String password) {
        ShopApi.login(email, password, this, LOGIN_TAG);
        this.email = email;
    }

    @Override
    public void onSuccess(String tag, Object obj) {
        if (FACEBOOK_LOGIN_TAG.equals(tag)) {
            // The cast assumes the Facebook request yields a FaceBookUser_Dao, just as the email
            // branch assumes a User_Dao.
            FaceBookUser_Dao user = (FaceBookUser_Dao) obj;
            if (user != null) {
                try {
                    // The token goes into the shared request headers before the session is built
                    // and stored.
                    CommonHeaders.token = user.token;
                    TextBundle session = SessionUtil.createUserInfo(user.token,email, facebookId,user.member_id);
                    MyApp.getInstance().setUser(session);
                    MyApp.getInstance().refreshUserInfo();
                } catch (Exception e) {
                    FacebookSessions.closeSession();
                    try {
                        CommonHeaders.token = user.token;
                        MyApp.getInstance().setUser(null);
                    } catch (Exception ex) {
                    }
                }
            } else {
                // A null user from the Facebook login also closes the Facebook session.
                FacebookSessions.closeSession();
            }
        } else if (LOGIN_TAG.equals(tag)) {
            User_Dao user = (User_Dao) obj;
            if (user != null) {
                try {
                    CommonHeaders.token = user.token;
                    Log.e("TAG","自动 登录成功");
                    // Email logins store no Facebook ID in the session.
                    TextBundle session = SessionUtil.createUserInfo(user.token,email, null,user.member_id);
                    MyApp.getInstance().setUser(session);
                    MyApp.getInstance().refreshUserInfo();
                } catch (Exception e) {
                    try {
                        CommonHeaders.token = user.token;
                        MyApp.getInstance().setUser(null);
                    } catch (Exception ex) {}
                }
            }
        }

        // Runs for every tag after the local handling above, so the caller hears of a success only
        // once the session has been stored.
        if (callback != null) {
            callback.onSuccess(tag, obj);
        }
    }

    @Override
    public void onError(String tag, int code, String msg, Object data) {
        if (FACEBOOK_LOGIN_TAG.equals(tag)) {
            // A failed Facebook login closes the Facebook session; a failed email login is only
            // logged.
            FacebookSessions.closeSession();
        } else if (LOGIN_TAG.equals(tag)) {
            Log.e("TAG","自动 登录失败");
        }

        if (callback != null) {
            callback.onError(tag, code, msg, data);
        }
    }

    /**
     * Only cancels requests still pending under the two login tags; stored credentials and the
     * session are left as they are.
     */
    public void logout() {
        VolleyManager.cancelAll(LOGIN_TAG);
        VolleyManager.cancelAll(FACEBOOK_LOGIN_TAG);
    }

}
