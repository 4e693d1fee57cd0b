/*
 * Builds the rows of the order list, in one of two modes fixed at construction. In select mode
 * each row shows a ticket-style order number and a flag image, and the row at the stored selected
 * position gets the selected icon and background. Otherwise a row may show a cancel icon, whose
 * CancelClickListener reads this adapter's orders and cancelListener to report the bill number.
 * Each order's status string drives the status label and these extras.
 */
package com.briteza.module.module_my_account.order_manager;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.briteza.R;
import com.briteza.api.model.order_manager.Order_Dao;
import com.briteza.request.volley_request.ImageLoaderHelper;
import com.briteza.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class MyOrderAdapter extends BaseAdapter
{

    /**
     * The constructor replaces this with the caller's own list reference, so later changes to that
     * list appear here when the rows are drawn again.
     */
    List<Order_Dao.Order_Item> orders = new ArrayList<>();
    /**
     * Package-private so CancelClickListener can read it. When it is null, cancel clicks do
     * nothing.
     */
    CancelOrderListener cancelListener;
    private Context context;
    private Boolean selectMode;

    /**
     * Starts at 0, so in select mode the first row appears selected until setSelectedPosition is
     * called.
     */
    private int selectedPosition;

    public MyOrderAdapter(Context context, List<Order_Dao.Order_Item> orderItems, CancelOrderListener cancelListener, boolean selectMode)
    {
        this.context = context;
        this.orders = orderItems;
        this.selectMode = selectMode;
        this.cancelListener = cancelListener;
    }

    @Override
    public int getCount()
    {
        return orders.size();
    }

    @Override
    public Object getItem(int i)
    {
        return orders.get(i);
    }

    /**
     * Only stores the index. Rows change on their next getView call, so the list must be redrawn
     * before the new selection shows.
     */
    public void setSelectedPosition(int position)
    {
        selectedPosition = position;
    }

    public int getSelectedPosition()
    {
        return selectedPosition;
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        OrderViewHolder orderViewHolder;
        // View-holder reuse: a new row is inflated and its child views are looked up once, and
        // later binds fetch them from the tag.
        if (view == null)
        {
            orderViewHolder = new OrderViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.activity_my_order_listview_item, null);
            orderViewHolder.orderNumText = (TextView) view.findViewById(R.id.amoli_tv_order_num);

            orderViewHolder.statusText = (TextView) view.findViewById(R.id.amoli_tv_order_status);

            orderViewHolder.goodsImage = (NetworkImageView) view.findViewById(R.id.amoli_order_img);

            orderViewHolder.cancelIcon = (ImageView) view.findViewById(R.id.amoli_iv_cancel);

            orderViewHolder.totalPriceText = (TextView) view.findViewById(R.id.amoli_order_total_price);

            orderViewHolder.itemsText = (TextView) view.findViewById(R.id.amoli_order_items);

            orderViewHolder.addTimeText = (TextView) view.findViewById(R.id.amoli_order_add_time);

            orderViewHolder.selectFlag = (ImageView) view.findViewById(R.id.select_flag);

            orderViewHolder.reviewPointText = (TextView) view.findViewById(R.id.amoli_tv_getreviewpoint);

            orderViewHolder.selectFlag.setImageResource(R.drawable.category_default_ico);

            view.setTag(orderViewHolder);
        } else
        {
            orderViewHolder = (OrderViewHolder) view.getTag();
        }

        if (selectMode)
        {
            orderViewHolder.orderNumText.setText(String.format(context.getResources().getString(R.string.my_ticket_order_no), orders.get(i).billno));
            orderViewHolder.selectFlag.setVisibility(View.VISIBLE);

            // Example: with selectedPosition 2, row 2 gets the selected icon and background, while
            // rows 0, 1 and 3 are set back to the defaults. This also clears leftovers on recycled
            // rows.
            if (i == selectedPosition)
            {
                orderViewHolder.selectFlag.setImageResource(R.drawable.category_select_ico);
                view.setBackgroundResource(R.color.category_bg_select);
            } else
            {
                orderViewHolder.selectFlag.setImageResource(R.drawable.category_default_ico);
                view.setBackgroundResource(R.color.category_bg_default);
            }

        } else
        {
            orderViewHolder.orderNumText.setText(String.format(context.getResources().getString(R.string.my_orders_order_num), orders.get(i).billno));
            // Unpaid orders, under either spelling, and expired orders get a clickable cancel
            // icon. Every other status leaves the icon invisible but still taking space.
            if (orders.get(i).status.equals("waiting for payment") || orders.get(i).status.equals("waitting for payment") || orders.get(i).status.equals("expired"))
            {
                orderViewHolder.cancelIcon.setVisibility(View.VISIBLE);
                // The listener captures position i at bind time and looks the order up again in
                // orders when clicked.
                orderViewHolder.cancelIcon.setOnClickListener(new CancelClickListener(this, i));
            } else
                orderViewHolder.cancelIcon.setVisibility(View.INVISIBLE);
            orderViewHolder.selectFlag.setVisibility(View.GONE);
        }


        // Hidden on every bind because a recycled row may still show it from a shipped order. Only
        // the shipped branch below makes it visible again.
        orderViewHolder.reviewPointText.setVisibility(View.INVISIBLE);

        // Maps the raw status to a localized label. The status must be non-null, and any value not
        // listed here clears the label rather than keeping a recycled one.
        if (orders.get(i).status.equals("waiting for payment") || orders.get(i).status.equals("waitting for payment"))
            orderViewHolder.statusText.setText(R.string.my_orders_order_status_waiting_for_payment);
        else
        {
            if (orders.get(i).status.equals("paid"))
            {
                orderViewHolder.statusText.setText(R.string.my_orders_order_status_paid);
            } else if (orders.get(i).status.equals("processing"))
            {
                orderViewHolder.statusText.setText(R.string.my_orders_order_status_processing);
            } else if (orders.get(i).status.equals("expired"))
            {
                orderViewHolder.statusText.setText(R.string.my_orders_order_status_expired);
            } else if (orders.get(i).status.equals("refunded"))
            {
                orderViewHolder.statusText.setText(R.string.my_orders_order_status_refunded);
            } else if (orders.get(i).status.equals("canceled"))
            {
                orderViewHolder.statusText.setText(R.string.my_orders_order_status_canceled);
            } else if (orders.get(i).status.equals("shipped"))
            {
                orderViewHolder.statusText.setText(R.string.my_orders_order_status_shipped);
                // The review-points link is offered only for shipped orders outside select mode.
                if (!selectMode)
                {
                    orderViewHolder.reviewPointText.setVisibility(View.VISIBLE);
                    orderViewHolder.reviewPointText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    orderViewHolder.reviewPointText.setText(R.string.my_orders_getreviewpoints);
                }
            } else
                orderViewHolder.statusText.setText(null);

        }


        // The thumbnail is loaded through ImageLoaderHelper on every bind, whatever the mode or
        // status.
        ImageLoaderHelper.loadNetworkImage(orders.get(i).goods_thumbs, orderViewHolder.goodsImage);

        orderViewHolder.totalPriceText.setText(String.format(context.getResources().getString(R.string.my_orders_total_price), orders.get(i).total_price));

        orderViewHolder.itemsText.setText(String.format(context.getResources().getString(R.string.my_orders_items), orders.get(i).items));

        // add_time goes through DateUtil.formatDate before it is placed in the date template.
        orderViewHolder.addTimeText.setText(String.format(context.getResources().getString(R.string.my_orders_date), DateUtil.formatDate(orders.get(i).add_time)));

        return view;
    }

    /**
     * Holds a row's child views so findViewById runs only when the row is first inflated.
     */
    static class OrderViewHolder
    {
        TextView orderNumText;
        TextView statusText;
        NetworkImageView goodsImage;
        ImageView cancelIcon;
        TextView totalPriceText;
        TextView itemsText;
        TextView addTimeText;
        ImageView selectFlag;
        TextView reviewPointText;
    }
}
