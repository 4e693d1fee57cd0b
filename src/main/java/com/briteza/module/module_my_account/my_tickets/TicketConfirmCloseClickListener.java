/*
 * Finishes TicketConfirmActivity when the bound close view is clicked, without setting a result
 * here.
 */
package com.briteza.module.module_my_account.my_tickets;

import android.view.View;

class TicketConfirmCloseClickListener implements View.OnClickListener {
    final TicketConfirmActivity activity;

    TicketConfirmCloseClickListener(TicketConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
