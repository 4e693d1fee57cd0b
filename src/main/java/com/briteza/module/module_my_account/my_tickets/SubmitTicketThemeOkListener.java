/*
 * Receives the OK_I_know click on the notice for a theme that already has a ticket in progress. It
 * keeps the theme listener and takes no action itself.
 */
package com.briteza.module.module_my_account.my_tickets;

import android.content.DialogInterface;

class SubmitTicketThemeOkListener implements DialogInterface.OnClickListener {
    final SubmitTicketThemeClickListener themeListener;

    SubmitTicketThemeOkListener(SubmitTicketThemeClickListener themeListener) {
        this.themeListener = themeListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
