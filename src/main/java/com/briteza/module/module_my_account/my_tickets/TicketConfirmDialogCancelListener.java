/*
 * Ends TicketConfirmActivity when its dialog is cancelled, reporting result code 8 to the caller.
 */
package com.briteza.module.module_my_account.my_tickets;

import android.content.DialogInterface;

class TicketConfirmDialogCancelListener implements DialogInterface.OnCancelListener {
    final TicketConfirmActivity activity;

    TicketConfirmDialogCancelListener(TicketConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // setResult must run before finish for the code to reach the caller. The OK listener sends
        // the same code.
        this.activity.setResult(8);
        this.activity.finish();
    }
}
