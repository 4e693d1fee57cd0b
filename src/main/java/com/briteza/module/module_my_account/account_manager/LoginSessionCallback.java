/*
 * Passes each Facebook session status change, with its state and any exception, straight to
 * LoginActivity.onSessionStateChanged.
 */
package com.briteza.module.module_my_account.account_manager;

import com.facebook.Session;
import com.facebook.SessionState;

class LoginSessionCallback implements Session.StatusCallback {
    final LoginActivity activity;

    LoginSessionCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Session session, SessionState state, Exception e) {
        activity.onSessionStateChanged(session, state, e);
    }
}
