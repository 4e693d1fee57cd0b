/*
 * Click handler for the tracking button on a shipped header row. It sends the item's shipping
 * number and item id to the adapter's action listener, and does nothing if no listener is set.
 */
package com.briteza.module.module_my_account.order_manager;

import android.view.View;

import com.briteza.api.model.order_manager.OrderDetail_Dao;

class TrackingClickListener implements View.OnClickListener
{
    final OrderDetailAdapter adapter;

    private final OrderDetail_Dao.OrderDetailItem orderDetailItem;

    TrackingClickListener(OrderDetailAdapter adapter, OrderDetail_Dao.OrderDetailItem orderDetailItem)
    {
        this.adapter = adapter;
        this.orderDetailItem = orderDetailItem;
    }

    @Override
    public void onClick(View view)
    {
        if (adapter.listener != null)
            adapter.listener.trackShipment(orderDetailItem.shipping_no, orderDetailItem.id);
    }
}
