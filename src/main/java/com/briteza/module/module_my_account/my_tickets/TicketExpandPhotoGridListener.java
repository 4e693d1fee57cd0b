/*
 * Forwards the reply panel's photo grid taps to the adapter's OnReplyClickListener, which does the
 * actual work.
 */
package com.briteza.module.module_my_account.my_tickets;

import android.view.View;
import android.widget.AdapterView;

import com.briteza.widget.DF_PhotoGridView;

class TicketExpandPhotoGridListener implements DF_PhotoGridView.PhotoClickListener {
    final TicketExpandListAdapter adapter;

    TicketExpandPhotoGridListener(TicketExpandListAdapter adapter){
        this.adapter = adapter;
    }
    @Override
    public void onTakePhoto(View view) {
        // A tap is dropped while no listener is set or while adapter.locked is true.
        // TicketDetailReplyListener calls setLocked(true) on the adapter just before sending a
        // reply.
        if (this.adapter.listener != null && !this.adapter.locked)
            this.adapter.listener.onTakePhoto(view);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        if (this.adapter.listener != null && !this.adapter.locked)
            this.adapter.listener.onItemClick(parent, view, position, id);
    }

    @Override
    public void onItemLongClick(AdapterView<?> parent, View view, int position,
                                long id) {

    }

    @Override
    public void onSelectPhoto(View view, int canSelectSize) {

        if (this.adapter.listener != null && !this.adapter.locked)
            this.adapter.listener.onSelectPhoto(view, canSelectSize);
    }
}
