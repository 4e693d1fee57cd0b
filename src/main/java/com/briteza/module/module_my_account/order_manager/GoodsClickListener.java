/*
 * Click handler for an order-detail row's goods area. It opens the item's goods through the
 * adapter's action listener and says whether the item is pre-sale.
 */
package com.briteza.module.module_my_account.order_manager;

import android.text.TextUtils;
import android.view.View;

import com.briteza.api.model.order_manager.OrderDetail_Dao;

class GoodsClickListener implements View.OnClickListener
{
    final OrderDetailAdapter adapter;

    private final OrderDetail_Dao.OrderDetailItem orderDetailItem;

    GoodsClickListener(OrderDetailAdapter adapter, OrderDetail_Dao.OrderDetailItem orderDetailItem)
    {
        this.adapter = adapter;
        this.orderDetailItem = orderDetailItem;
    }

    @Override
    public void onClick(View view)
    {
        if (adapter.listener != null)
        {
            // A null or empty is_pre_sale skips the call entirely. Otherwise only the exact value
            // "1" counts as pre-sale, so "0" or "true" both pass false.
            if (!TextUtils.isEmpty(orderDetailItem.is_pre_sale))
            {
                if (orderDetailItem.is_pre_sale.equals("1"))
                    adapter.listener.openGoods(orderDetailItem.goods_id, true);
                else
                    adapter.listener.openGoods(orderDetailItem.goods_id, false);
            }
        }
    }
}
