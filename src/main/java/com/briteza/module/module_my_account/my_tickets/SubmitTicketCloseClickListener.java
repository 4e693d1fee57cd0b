/*
 * Finishes SubmitTicketActivity when the bound view is clicked and sets no result of its own.
 */
package com.briteza.module.module_my_account.my_tickets;

import android.view.View;

class SubmitTicketCloseClickListener implements View.OnClickListener {
    final SubmitTicketActivity activity;

    SubmitTicketCloseClickListener(SubmitTicketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
