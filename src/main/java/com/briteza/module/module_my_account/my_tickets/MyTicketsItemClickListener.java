/*
 * Opens the detail screen for a tapped ticket, first marking its row as selected. It passes the
 * ticket's id, order number, date, user name and status to TicketDetailActivity with request code
 * 2.
 */
package com.briteza.module.module_my_account.my_tickets;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.briteza.api.model.tictket_manager.TicketList_Dao;

import java.util.Calendar;

class MyTicketsItemClickListener implements AdapterView.OnItemClickListener {
    final MyTicketsActivity activity;

    MyTicketsItemClickListener(MyTicketsActivity activity){
        this.activity = activity;

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long nowTime = Calendar.getInstance().getTimeInMillis();
        // Taps that come 1000 ms or less after the last accepted tap are dropped. If the last
        // accepted tap was at 10000, a tap at 10600 is ignored and one at 11100 goes through.
        if (nowTime - activity.lastLoadTime > 1000) {
            activity.adapter.setSelectedPosition(position);
            activity.adapter
                    .notifyDataSetChanged();
            // The row position indexes the static ticketItems list, so the adapter must show that
            // list in the same order.
            TicketList_Dao.TicketList_Item this_item = MyTicketsActivity.ticketItems.get(position);
            Intent jumpToDetail = new Intent(activity.context, TicketDetailActivity.class);
            jumpToDetail.putExtra("Ticket_ID", this_item.ticket_id);
            jumpToDetail.putExtra("Order_Number", this_item.order_id);
            jumpToDetail.putExtra("Order_Date", this_item.date);
            jumpToDetail.putExtra("Your_Name", this_item.user_name);
            jumpToDetail.putExtra("status", this_item.status);

            activity.lastLoadTime = nowTime;
            activity.startActivityForResult(jumpToDetail, 2);
        }
    }
}
