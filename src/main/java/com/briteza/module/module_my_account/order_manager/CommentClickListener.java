/*
 * Click handler for an order-detail row's review control. It passes the item's is_commented flag,
 * item id and goods id unchanged to the adapter's action listener. It does nothing when no
 * listener is set.
 */
package com.briteza.module.module_my_account.order_manager;

import android.view.View;

import com.briteza.api.model.order_manager.OrderDetail_Dao;

class CommentClickListener implements View.OnClickListener
{
    final OrderDetailAdapter adapter;

    private final OrderDetail_Dao.OrderDetailItem orderDetailItem;

    CommentClickListener(OrderDetailAdapter adapter, OrderDetail_Dao.OrderDetailItem orderDetailItem)
    {
        this.adapter = adapter;
        this.orderDetailItem = orderDetailItem;
    }

    @Override
    public void onClick(View view)
    {
        if (adapter.listener != null)
            adapter.listener.writeReview(orderDetailItem.is_commented, orderDetailItem.id, orderDetailItem.goods_id);
    }
}
