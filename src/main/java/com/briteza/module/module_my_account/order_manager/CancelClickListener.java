/*
 * Click handler for one order row's cancel icon. It keeps the adapter and the row position, and on
 * click passes that order's bill number to the adapter's cancel listener.
 */
package com.briteza.module.module_my_account.order_manager;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
    final MyOrderAdapter adapter;
    private final int position;

    CancelClickListener(MyOrderAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        if (adapter.cancelListener != null)
            adapter.cancelListener.cancelOrder(adapter.orders.get(position).billno);
    }
}
