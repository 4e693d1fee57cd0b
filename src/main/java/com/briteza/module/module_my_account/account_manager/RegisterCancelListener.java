/*
 * Cancelling the registration dialog cancels every pending Volley request tagged Request_Register
 * and does nothing else.
 */
package com.briteza.module.module_my_account.account_manager;

import android.content.DialogInterface;

import com.briteza.request.volley_request.VolleyManager;

class RegisterCancelListener implements DialogInterface.OnCancelListener {
    final RegisterActivity activity;

    RegisterCancelListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        VolleyManager.cancelAll("Request_Register");
    }
}
