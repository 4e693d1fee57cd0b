/*
 * When Facebook returns the user's profile, copies its email and ID into LoginActivity, shows the
 * progress dialog, starts the backend Facebook login and then disables back. A null user changes
 * nothing, and any exception, such as one from reading the email property, silently skips the
 * remaining steps.
 */
package com.briteza.module.module_my_account.account_manager;

import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.briteza.loading.ProgressDialogHelper;

class LoginUserInfoCallback implements LoginButton.UserInfoChangedCallback {
    final LoginActivity activity;

    LoginUserInfoCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserInfoFetched(GraphUser user) {
        if (user != null) {
            try {
                activity.facebookEmail = user.getProperty("email").toString();
                activity.facebookUserId = user.getId();
                ProgressDialogHelper.getInstance().show(activity);
                activity.loginRequester.loginWithFacebook(activity.facebookEmail, activity.facebookUserId);
                activity.backDisabled = true;
            } catch (Exception e) {
            }
        }
    }
}
