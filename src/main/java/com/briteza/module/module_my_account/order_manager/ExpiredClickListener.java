/*
 * Click handler for the expired-status icon on an order-detail header row. It turns the item's
 * expiry reason into the boolean passed to the adapter's action listener.
 */
package com.briteza.module.module_my_account.order_manager;

import android.text.TextUtils;
import android.view.View;

import com.briteza.api.model.order_manager.OrderDetail_Dao;

class ExpiredClickListener implements View.OnClickListener
{

    final OrderDetailAdapter adapter;

    private final OrderDetail_Dao.OrderDetailItem orderDetailItem;

    ExpiredClickListener(OrderDetailAdapter adapter, OrderDetail_Dao.OrderDetailItem orderDetailItem)
    {
        this.adapter = adapter;
        this.orderDetailItem = orderDetailItem;
    }

    @Override
    public void onClick(View view)
    {
        if (adapter.listener != null)
        {
            if (!TextUtils.isEmpty(orderDetailItem.expired_type))
            {
                // Only the two known reasons call the listener: "out_date" passes false and
                // "out_of_stock" passes true. A null, empty or other value, or a missing listener,
                // makes the click do nothing.
                if (orderDetailItem.expired_type.equals("out_date"))
                    adapter.listener.onExpiredAction(false);
                else if (orderDetailItem.expired_type.equals("out_of_stock"))
                {
                    adapter.listener.onExpiredAction(true);
                }
            }
        }
    }
}
