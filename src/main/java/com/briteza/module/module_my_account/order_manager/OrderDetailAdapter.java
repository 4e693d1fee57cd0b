/*
 * Flattens an order's items, grouped by status, into one list of detail rows and binds each row.
 * loadOrders tags every item with a localized status string and marks the first item of each group
 * with hasStatusBar. getView then uses those two fields to decide which header, tracking button,
 * expiry icon, review control and out-of-stock ribbon to show. Each bind attaches new listener
 * objects that read this adapter's listener field and forward clicks to OrderDetailActionListener.
 * Groups appear in a fixed order, except shipped groups, whose order follows HashMap iteration.
 */
package com.briteza.module.module_my_account.order_manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.briteza.R;
import com.briteza.api.model.order_manager.OrderDetail_Dao.OrderDetailItem;
import com.briteza.request.volley_request.ImageLoaderHelper;
import com.briteza.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Suppresses the lint warning for inflating rows with a null parent in getView.
 */
@SuppressLint("InflateParams")
public class OrderDetailAdapter extends BaseAdapter
{
    /**
     * Rebuilt from scratch by loadOrders; getView reads it by position.
     */
    public List<OrderDetailItem> items = new ArrayList<>();
    /**
     * Package-private so the click listeners can reach it. When it is null, those clicks do
     * nothing.
     */
    OrderDetailActionListener listener;
    private Context context;
    private String orderStatus;

    public OrderDetailAdapter(Context context, String orderStatus, OrderDetailActionListener listener)
    {
        this.context = context;
        this.orderStatus = orderStatus;
        this.listener = listener;
    }

    /**
     * Both maps are keyed by status name. Missing keys are skipped, but a key present in map must
     * hold a non-null list, because addAll throws on null. The items themselves are not copied, so
     * orderStatus and hasStatusBar are written onto the caller's objects, and hasStatusBar is only
     * ever set to true here.
     */
    public void loadOrders(HashMap<String, List<OrderDetailItem>> map, HashMap<String, List<OrderDetailItem>> transshipmentMap)
    {
        // Clearing first makes each call replace the previous rows instead of appending to them.
        items.clear();
        if (map.containsKey("been_exchanged"))
        {
            List<OrderDetailItem> list_been_exchanged = new ArrayList<>();
            list_been_exchanged.addAll(map.get("been_exchanged"));
            for (int i = 0; i < list_been_exchanged.size(); i++)
            {
                list_been_exchanged.get(i).orderStatus = context.getResources().getString(R.string.my_orders_order_status_been_exchanged);
                // Only the first item of a group gets the header. For example, three exchanged
                // items give one status bar row followed by two plain rows.
                if (i == 0)
                    list_been_exchanged.get(i).hasStatusBar = true;
                items.add(list_been_exchanged.get(i));
            }
        }
        if (map.containsKey("un_paid"))
        {
            List<OrderDetailItem> list_unpaid = new ArrayList<>();
            list_unpaid.addAll(map.get("un_paid"));
            for (int i = 0; i < list_unpaid.size(); i++)
            {
                list_unpaid.get(i).orderStatus = context.getResources().getString(R.string.my_orders_order_status_waiting_for_payment);
                if (i == 0)
                    list_unpaid.get(i).hasStatusBar = true;
                items.add(list_unpaid.get(i));
            }
        }
        if (map.containsKey("expired"))
        {
            List<OrderDetailItem> list_expired = new ArrayList<>();
            list_expired.addAll(map.get("expired"));
            for (int i = 0; i < list_expired.size(); i++)
            {
                list_expired.get(i).orderStatus = context.getResources().getString(R.string.my_orders_order_status_expired);
                if (i == 0)
                    list_expired.get(i).hasStatusBar = true;
                items.add(list_expired.get(i));
            }
        }
        if (map.containsKey("refunded"))
        {
            List<OrderDetailItem> list_refunded = new ArrayList<>();
            list_refunded.addAll(map.get("refunded"));
            for (int i = 0; i < list_refunded.size(); i++)
            {
                list_refunded.get(i).orderStatus = context.getResources().getString(R.string.my_orders_order_status_refunded);
                if (i == 0)
                    list_refunded.get(i).hasStatusBar = true;
                items.add(list_refunded.get(i));
            }
        }
        // Shipped items come from transshipmentMap and are regrouped by transshipment_id, so items
        // under different keys that share an id end up under one header. Example: {"a": [x(t1),
        // y(t2)], "b": [z(t1)]} gives t1 → [x, z] and t2 → [y], and x and y get headers.
        if (transshipmentMap != null && transshipmentMap.size() > 0)
        {
            HashMap<String, List<OrderDetailItem>> shippedMap = new HashMap<>();
            for (Map.Entry<String, List<OrderDetailItem>> entry : transshipmentMap.entrySet())
            {
                String key = entry.getKey();
                List<OrderDetailItem> value = entry.getValue();

                if (value != null && value.size() > 0)
                {
                    // Items without a shipping number are held back here and appended after all
                    // tracked shipments.
                    if (key.equals("not_shipping_no"))
                        continue;
                    for (OrderDetailItem orderDetailItem : value)
                    {
                        orderDetailItem.orderStatus = context.getResources().getString(R.string.my_orders_order_status_shipped);
                        // The first item seen for each transshipment_id starts that group and
                        // carries its header. The iteration order of transshipmentMap decides
                        // which item that is.
                        if (!shippedMap.containsKey(orderDetailItem.transshipment_id))
                        {
                            // This local list shadows the items field and collects one shipment
                            // group only.
                            List<OrderDetailItem> items = new ArrayList<>();
                            orderDetailItem.hasStatusBar = true;
                            items.add(orderDetailItem);
                            shippedMap.put(orderDetailItem.transshipment_id, items);
                        } else
                        {
                            shippedMap.get(orderDetailItem.transshipment_id).add(orderDetailItem);
                        }
                    }
                }
            }
            // shippedMap is a HashMap, so shipment groups are added in no particular order.
            for (Map.Entry<String, List<OrderDetailItem>> entry : shippedMap.entrySet())
            {
                items.addAll(entry.getValue());
            }
            // These untracked shipped items form a single group with one header. Their
            // transshipment_id is not checked here, so the header shows a tracking button only if
            // that id is non-empty.
            if (transshipmentMap.containsKey("not_shipping_no"))
            {
                if (transshipmentMap.get("not_shipping_no") != null && transshipmentMap.get("not_shipping_no").size() > 0)
                {
                    for (int i = 0; i < transshipmentMap.get("not_shipping_no").size(); i++)
                    {
                        transshipmentMap.get("not_shipping_no").get(i).orderStatus = context.getResources().getString(R.string.my_orders_order_status_shipped);
                        if (i == 0)
                            transshipmentMap.get("not_shipping_no").get(i).hasStatusBar = true;
                        items.add(transshipmentMap.get("not_shipping_no").get(i));
                    }
                }
            }
        }
        // The remaining groups follow in a fixed order: processing, paid, need refund, out of
        // stock, returned, canceled.
        if (map.containsKey("processing"))
        {
            List<OrderDetailItem> list_processing = new ArrayList<>();
            list_processing.addAll(map.get("processing"));
            for (int i = 0; i < list_processing.size(); i++)
            {
                list_processing.get(i).orderStatus = context.getResources().getString(R.string.my_orders_order_status_processing);
                if (i == 0)
                    list_processing.get(i).hasStatusBar = true;
                items.add(list_processing.get(i));
            }
        }
        if (map.containsKey("paid"))
        {
            List<OrderDetailItem> list_paid = new ArrayList<>();
            list_paid.addAll(map.get("paid"));
            for (int i = 0; i < list_paid.size(); i++)
            {
                list_paid.get(i).orderStatus = context.getResources().getString(R.string.my_orders_order_status_paid);
                if (i == 0)
                    list_paid.get(i).hasStatusBar = true;
                items.add(list_paid.get(i));
            }
        }
        if (map.containsKey("need refund"))
        {
            List<OrderDetailItem> list_need_refund = new ArrayList<>();
            list_need_refund.addAll(map.get("need refund"));
            for (int i = 0; i < list_need_refund.size(); i++)
            {
                list_need_refund.get(i).orderStatus = context.getResources().getString(R.string.my_orders_order_status_need_refund);
                if (i == 0)
                    list_need_refund.get(i).hasStatusBar = true;
                items.add(list_need_refund.get(i));
            }
        }
        if (map.containsKey("out_of_stock"))
        {
            List<OrderDetailItem> list_out_of_stock = new ArrayList<>();
            list_out_of_stock.addAll(map.get("out_of_stock"));
            for (int i = 0; i < list_out_of_stock.size(); i++)
            {
                list_out_of_stock.get(i).orderStatus = context.getResources().getString(R.string.my_orders_order_status_out_of_stock);
                if (i == 0)
                    list_out_of_stock.get(i).hasStatusBar = true;
                items.add(list_out_of_stock.get(i));
            }
        }
        if (map.containsKey("returned"))
        {
            List<OrderDetailItem> list_returned = new ArrayList<>();
            list_returned.addAll(map.get("returned"));
            for (int i = 0; i < list_returned.size(); i++)
            {
                list_returned.get(i).orderStatus = context.getResources().getString(R.string.my_orders_order_status_returned);
                if (i == 0)
                    list_returned.get(i).hasStatusBar = true;
                items.add(list_returned.get(i));
            }
        }
        if (map.containsKey("canceled"))
        {
            List<OrderDetailItem> list_canceled = new ArrayList<>();
            list_canceled.addAll(map.get("canceled"));
            for (int i = 0; i < list_canceled.size(); i++)
            {
                list_canceled.get(i).orderStatus = context.getResources().getString(R.string.my_orders_order_status_canceled);
                if (i == 0)
                    list_canceled.get(i).hasStatusBar = true;
                items.add(list_canceled.get(i));
            }
        }
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int i)
    {
        return items.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        OrderDetailViewHolder viewHolder;
        // View-holder reuse: child views are looked up once per inflated row and kept in the tag.
        if (view == null)
        {
            viewHolder = new OrderDetailViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.activity_my_order_detail_listview_item, null);
            viewHolder.statusBar = (LinearLayout) view.findViewById(R.id.amodli_ll_statusbar_layout);

            viewHolder.statusText = (TextView) view.findViewById(R.id.amodli_tv_order_detail_status);
            viewHolder.statusIcon = (ImageView) view.findViewById(R.id.amodli_iv_order_detail_status_reson);

            viewHolder.trackButton = (Button) view.findViewById(R.id.amodli_bn_order_detail_tracking);

            viewHolder.detailLayout = (LinearLayout) view.findViewById(R.id.amodli_ll_order_detail_layout);

            viewHolder.goodsImage = (NetworkImageView) view.findViewById(R.id.amodli_order_detail_goods_img);

            viewHolder.goodsName = (TextView) view.findViewById(R.id.amodli_tv_order_detail_goods_name);

            viewHolder.goodsPrice = (TextView) view.findViewById(R.id.amodli_tv_order_detail_goods_price);

            viewHolder.goodsSize = (TextView) view.findViewById(R.id.amodli_tv_order_detail_goods_size);

            viewHolder.goodsQty = (TextView) view.findViewById(R.id.amodli_tv_order_detail_goods_qty);

            viewHolder.outOfStockLayout = (FrameLayout) view.findViewById(R.id.amodli_fl_out_of_stock_layout);

            // 设置旋转动画
            viewHolder.outOfStockText = (TextView) view.findViewById(R.id.oosl_tv_out_of_stock);
            // The rotation is loaded once per inflated row. Fill-after keeps the label in its
            // final pose instead of snapping back when the animation ends.
            Animation ratation = AnimationUtils.loadAnimation(context, R.anim.out_of_stock_rotate);
            ratation.setFillAfter(true);
            viewHolder.outOfStockText.setAnimation(ratation);

            //设置评论按钮
            viewHolder.commentsLayout = (FrameLayout) view.findViewById(R.id.amodli_fl_comments_layout);

            viewHolder.commentsText = (TextView) view.findViewById(R.id.amodli_tv_comments);

            view.setTag(viewHolder);

        } else
            viewHolder = (OrderDetailViewHolder) view.getTag();
        // All optional views are hidden on every bind because a recycled row may still show them
        // from a previous item. The checks below show again only what applies.
        viewHolder.statusBar.setVisibility(View.GONE);

        viewHolder.statusIcon.setVisibility(View.GONE);

        viewHolder.trackButton.setVisibility(View.GONE);

        viewHolder.outOfStockLayout.setVisibility(View.GONE);

        viewHolder.commentsLayout.setVisibility(View.GONE);

        OrderDetailItem orderDetailItem = items.get(i);
        // The status bar, expiry icon and tracking button appear only on the first row of a group.
        if (orderDetailItem.hasStatusBar)
        {
            viewHolder.statusBar.setVisibility(View.VISIBLE);
            // The header text comes from StringUtils.formatWithFallback, given the templated
            // status and the bare status string.
            viewHolder.statusText.setText(StringUtils.formatWithFallback(String.format(context.getResources().getString(R.string.my_orders_detail_status), orderDetailItem.orderStatus), orderDetailItem.orderStatus));

            // Statuses are compared with the same resource strings that loadOrders assigned, so
            // they match in any locale. orderStatus must already be set, and loadOrders sets it on
            // every row it adds.
            if (orderDetailItem.orderStatus.equals(context.getResources().getString(R.string.my_orders_order_status_expired)))
            {
                viewHolder.statusIcon.setVisibility(View.VISIBLE);
                viewHolder.statusIcon.setOnClickListener(new ExpiredClickListener(this, orderDetailItem));

            }
            if (orderDetailItem.orderStatus.equals(context.getResources().getString(R.string.my_orders_order_status_shipped)))
            {
                // Tracking needs a transshipment_id; a shipped header without one shows no button.
                if (!TextUtils.isEmpty(orderDetailItem.transshipment_id))
                {
                    viewHolder.trackButton.setVisibility(View.VISIBLE);
                    viewHolder.trackButton.setOnClickListener(new TrackingClickListener(this, orderDetailItem));
                }
            }
        }

        // Unlike the header extras, the review control is checked for every shipped row, not just
        // the first of a group.
        if (orderDetailItem.orderStatus.equals(context.getResources().getString(R.string.my_orders_order_status_shipped)))
        {
            if (!TextUtils.isEmpty(orderDetailItem.is_commented))
            {
                // "1" shows the write-review label and "2" the reviewed label. Any other non-empty
                // value leaves the layout hidden, although the click handler below is still
                // attached.
                if (orderDetailItem.is_commented.equals("1"))
                {
                    viewHolder.commentsLayout.setVisibility(View.VISIBLE);
                    viewHolder.commentsText.setText(R.string.goods_detail_bn_write_review);
                    viewHolder.commentsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.write_review_ico, 0, 0, 0);
                } else if (orderDetailItem.is_commented.equals("2"))
                {
                    viewHolder.commentsLayout.setVisibility(View.VISIBLE);
                    viewHolder.commentsText.setText(R.string.goods_detail_bn_reviewed);
                    viewHolder.commentsText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.reviewed_ico, 0, 0, 0);
                }
                viewHolder.commentsText.setOnClickListener(new CommentClickListener(this, orderDetailItem));
            }
        }

        // Tapping the goods area opens the goods through GoodsClickListener on every row, whatever
        // its status.
        viewHolder.detailLayout.setOnClickListener(new GoodsClickListener(this, orderDetailItem));

        ImageLoaderHelper.loadNetworkImage(orderDetailItem.goods_thumb, viewHolder.goodsImage);

        viewHolder.goodsName.setText(orderDetailItem.goods_name);

        viewHolder.goodsPrice.setText(orderDetailItem.price);

        // Without attributes the size line is removed from the layout and its text cleared, so a
        // recycled row shows no stale size.
        if (!TextUtils.isEmpty(orderDetailItem.goods_attr))
        {
            viewHolder.goodsSize.setText(orderDetailItem.goods_attr);
            viewHolder.goodsSize.setVisibility(View.VISIBLE);
        } else
        {
            viewHolder.goodsSize.setText(null);
            viewHolder.goodsSize.setVisibility(View.GONE);
        }

        viewHolder.goodsQty.setText(String.format(context.getResources().getString(R.string.my_orders_detail_goods_qty), orderDetailItem.quantity));

        // The out-of-stock ribbon shows on every expired row whose expired_type is "out_of_stock",
        // not only on the header row.
        if (orderDetailItem.orderStatus.equals(context.getResources().getString(R.string.my_orders_order_status_expired)))
        {
            if (!TextUtils.isEmpty(orderDetailItem.expired_type))
            {
                if (orderDetailItem.expired_type.equals("out_of_stock"))
                {
                    viewHolder.outOfStockLayout.setVisibility(View.VISIBLE);

                }
            }
        }
        return view;
    }

    /**
     * Caches each row's child views so findViewById runs only when the row is inflated.
     */
    static class OrderDetailViewHolder
    {
        LinearLayout statusBar;
        TextView statusText;
        ImageView statusIcon;
        Button trackButton;
        LinearLayout detailLayout;
        NetworkImageView goodsImage;
        TextView goodsName;
        TextView goodsPrice;
        TextView goodsSize;
        TextView goodsQty;
        FrameLayout outOfStockLayout;
        TextView outOfStockText;
        FrameLayout commentsLayout;
        TextView commentsText;
    }
}
