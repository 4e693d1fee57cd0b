/*
 * Starts ticket submission by calling TicketConfirmActivity.submitTicket when the submit view is
 * clicked. All the submit logic lives in that method.
 */
package com.briteza.module.module_my_account.my_tickets;

import android.view.View;

class TicketConfirmSubmitClickListener implements View.OnClickListener {
    final TicketConfirmActivity activity;

    TicketConfirmSubmitClickListener(TicketConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.submitTicket();
    }
}
