/*
 * Callbacks the order-detail rows raise: expiry reason, opening goods, reviewing an item and
 * tracking a shipment.
 */
package com.briteza.module.module_my_account.order_manager;

public interface OrderDetailActionListener
{
    void onExpiredAction(boolean outOfStock);

    void openGoods(String goodsID, boolean isPreSale);

    void writeReview(String isCommented, String itemID, String goodsID);

    void trackShipment(String shippingNo, String itemID);
}
