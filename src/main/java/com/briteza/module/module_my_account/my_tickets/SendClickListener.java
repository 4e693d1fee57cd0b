/*
 * Passes the trimmed text of the bound input to the adapter's reply listener when send is tapped,
 * and does nothing while no listener is set or the adapter is locked.
 */
package com.briteza.module.module_my_account.my_tickets;

import android.view.View;
import android.widget.EditText;

class SendClickListener implements View.OnClickListener{

	final TicketExpandListAdapter adapter;
	private final EditText input;

	SendClickListener(TicketExpandListAdapter adapter, EditText input){
		this.adapter = adapter;
		this.input = input;
	}
	
	@Override
	public void onClick(View v) {
		
		if (adapter.listener == null || adapter.locked) {
			return;
		}

		adapter.listener.onSendClick(v, input.getText().toString().trim());
	}
}
