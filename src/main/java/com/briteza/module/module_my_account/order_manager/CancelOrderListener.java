/*
 * Callback the order list uses to ask for an order to be cancelled, by bill number.
 */
package com.briteza.module.module_my_account.order_manager;

public interface CancelOrderListener
{
    public void cancelOrder(String orderID);
}
