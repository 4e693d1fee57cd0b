/*
 * Receives the cancellation of the notice shown when a chosen ticket theme already has a ticket in
 * progress. It keeps the theme listener and takes no action on cancel.
 */
package com.briteza.module.module_my_account.my_tickets;

import android.content.DialogInterface;

class SubmitTicketThemeCancelListener implements DialogInterface.OnCancelListener {
    final SubmitTicketThemeClickListener themeListener;

    SubmitTicketThemeCancelListener(SubmitTicketThemeClickListener themeListener) {
        this.themeListener = themeListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
