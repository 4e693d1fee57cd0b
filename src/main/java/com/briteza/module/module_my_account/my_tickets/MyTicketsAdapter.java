/*
 * Binds ticket rows from a list of TicketList_Item to the item_ticket_list_item layout, reusing
 * row views through a cached holder. setItems stores the caller's list by reference, so rows the
 * caller appends appear after notifyDataSetChanged. Each row shows the highlighted ticket id and
 * title, an optional order number, the last replier, a relative date from DateUtil, a reply
 * envelope and a status text. selectedPosition marks one row whose unread marker is cleared in the
 * shared list when that row is drawn.
 */
package com.briteza.module.module_my_account.my_tickets;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.api.model.tictket_manager.TicketList_Dao.DateTicket;
import com.briteza.api.model.tictket_manager.TicketList_Dao.TicketList_Item;
import com.briteza.util.DateUtil;
import com.briteza.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyTicketsAdapter extends BaseAdapter {
    private static final String TAG = MyTicketsAdapter.class.getSimpleName();
    /**
     * Starts as an empty list, so getCount returns 0 before setItems is first called.
     */
    private List<TicketList_Item> items = new ArrayList<>();
    /**
     * -1 matches no position, so no row clears its envelope until setSelectedPosition is given a
     * real index.
     */
    private int selectedPosition = -1;
    private Context context;
    private LayoutInflater inflater;

    public MyTicketsAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Stores the reference without notifying; MyTicketsActivity calls setAdapter right after, and
     * that draws the new rows.
     */
    public void setItems(List<TicketList_Item> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TicketViewHolder viewHolder;
        // New rows are inflated without a parent and their child views are cached in a
        // TicketViewHolder stored as the tag. Recycled rows reuse that tag, so findViewById runs
        // only on inflation.
        if (convertView == null) {
            viewHolder = new TicketViewHolder();
            convertView = inflater.inflate(R.layout.item_ticket_list_item, null);
            viewHolder.ticketId = (TextView) convertView.findViewById(R.id.mta_tv_ticket_id);
            viewHolder.title = (TextView) convertView.findViewById(R.id.mta_tv_ticket_title);
            viewHolder.orderNo = (TextView) convertView.findViewById(R.id.mta_tv_ticket_order_no);
            viewHolder.lastReplied = (TextView) convertView.findViewById(R.id.mta_tv_ticket_last_replied);
            viewHolder.leftTime = (TextView) convertView.findViewById(R.id.mta_tv_ticket_left_time);
            viewHolder.envelopIcon = (ImageView) convertView.findViewById(R.id.mta_iv_envelopicon);
            viewHolder.processing = (TextView) convertView.findViewById(R.id.mta_tv_ticket_processing);
            viewHolder.nextIcon=(ImageView)convertView.findViewById(R.id.mta_iv_ticket_next);
            viewHolder.orderNoLayout=(RelativeLayout)convertView.findViewById(R.id.mta_rl_orderno);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (TicketViewHolder)convertView.getTag();
        }
        TicketList_Item itemData = items.get(position);

        // 设置工单ID
        SpannableStringBuilder ticketStr = StringUtils.highlightStringWithColor(context,
                R.string.my_ticket_id, itemData.ticket_id, Color.RED);
        viewHolder.ticketId.setText(ticketStr);

        // 设置标题名称
        SpannableStringBuilder titleStr = StringUtils.highlightStringWithColor(context,
                R.string.my_ticket_title, itemData.name, Color.GRAY);
        viewHolder.title.setText(titleStr);

        // 设置订单号
        if (!"".equals(itemData.billno)) {
            viewHolder.orderNoLayout.setVisibility(View.VISIBLE);
            viewHolder.nextIcon.setVisibility(View.GONE);
            SpannableStringBuilder orderStr = StringUtils.highlightStringWithColor(context,
                    R.string.my_ticket_order_no, itemData.billno, Color.GRAY);
            viewHolder.orderNo.setText(orderStr);
        }else {
            viewHolder.orderNoLayout.setVisibility(View.GONE);
            viewHolder.nextIcon.setVisibility(View.VISIBLE);
        }

        // 设置最后回复
        SpannableStringBuilder lastReplied;
        // 当回复者为用户本人时显示用户名，否则显示Customer
        if (itemData.user_name.equals(itemData.reply_user_name)) {
            lastReplied = StringUtils.highlightStringWithColor(context, R.string.my_ticket_last_replied,itemData.user_name, Color.GRAY);
        }else {
            lastReplied = StringUtils.highlightStringWithColor(context, R.string.my_ticket_last_replied,context.getResources().getString(R.string.my_ticket_last_replied_customer), Color.GRAY);
        }
        viewHolder.lastReplied.setText(lastReplied);

        // 设置几日几时
        DateTicket dateTime = itemData.date;
        String num = dateTime.num;
        String flag = dateTime.flag;
        String des = dateTime.des;
        // num, flag and des from the ticket's date are passed unchanged to
        // DateUtil.formatRelativeDate, and the returned string fills the time view.
        String date = DateUtil.formatRelativeDate(context, num, flag, des);
        viewHolder.leftTime.setText(date);
        // When the selected row has an unread reply, its envelope is hidden and is_reply is set to "2"
        // in the shared list, so a later rebind keeps it hidden.
        if (selectedPosition == position && "1".equals(itemData.is_reply)) {
            viewHolder.envelopIcon.setVisibility(View.GONE);
            items.get(position).is_reply = "2";
        }else {
            // Any other row shows the envelope only while is_reply is "1"; "2" or any other value
            // hides it.
            if ("1".equals(itemData.is_reply)) {
                viewHolder.envelopIcon.setVisibility(View.VISIBLE);
            }else {
                viewHolder.envelopIcon.setVisibility(View.GONE);
            }
        }

        // 设置状态（处理中）
        if ("1".equals(itemData.status)) {
            viewHolder.processing.setText(context.getResources().getText(R.string.my_ticket_processing));
        }else if ("2".equals(itemData.status)) {
            viewHolder.processing.setText(context.getResources().getText(R.string.my_ticket_replied));
        }else if ("3".equals(itemData.status)) {
            viewHolder.processing.setText(context.getResources().getText(R.string.my_ticket_closed));
        }

        return convertView;
    }

    /**
     * ViewHolder for ticket list
     */
    static class TicketViewHolder {
        TextView ticketId;
        TextView title;
        TextView orderNo;
        TextView lastReplied;
        TextView leftTime;
        ImageView envelopIcon;
        TextView processing;
        ImageView nextIcon;
        RelativeLayout orderNoLayout;
    }
}
