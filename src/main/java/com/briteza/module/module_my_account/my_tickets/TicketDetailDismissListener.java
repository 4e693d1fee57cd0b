/*
 * When the ticket detail dialog is dismissed, this detaches closeDialogView from its parent so it
 * can be added to a parent again. Nothing happens while the view is null.
 */
package com.briteza.module.module_my_account.my_tickets;

import android.content.DialogInterface;
import android.view.ViewGroup;

class TicketDetailDismissListener implements DialogInterface.OnDismissListener {
    final TicketDetailActivity activity;

    TicketDetailDismissListener(TicketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.activity.closeDialogView != null) {
            synchronized (this.activity.closeDialogView) {
                ((ViewGroup) this.activity.closeDialogView.getParent())
                        .removeView(this.activity.closeDialogView);
            }
        }
    }
}
