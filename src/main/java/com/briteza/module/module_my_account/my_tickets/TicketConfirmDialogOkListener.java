/*
 * Ends TicketConfirmActivity when the dialog's button is clicked, with result code 8. This is the
 * same code a cancel gives, so the caller cannot tell the two apart by result code.
 */
package com.briteza.module.module_my_account.my_tickets;

import android.content.DialogInterface;

class TicketConfirmDialogOkListener implements DialogInterface.OnClickListener {
    final TicketConfirmActivity activity;

    TicketConfirmDialogOkListener(TicketConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.setResult(8);
        this.activity.finish();
    }
}
