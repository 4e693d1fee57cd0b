/*
 * Reveals the send-message area of the ticket reply list by setting sendMsgVisible and redrawing.
 * Nothing in this class hides it again.
 */
package com.briteza.module.module_my_account.my_tickets;

import android.view.View;

class TicketExpandAddClickListener implements View.OnClickListener {
    final TicketExpandListAdapter adapter;

    TicketExpandAddClickListener(TicketExpandListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        this.adapter.sendMsgVisible = true;
        this.adapter.notifyDataSetChanged();
    }
}
