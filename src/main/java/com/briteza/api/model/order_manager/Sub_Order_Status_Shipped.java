/*
 * Wraps one string-keyed map of shipped OrderDetailItem lists, the same shape as the shipped field
 * of OrderDetail_Dao; the map starts empty.
 */
package com.briteza.api.model.order_manager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 已付款子订单提示
 */
public class Sub_Order_Status_Shipped implements Serializable {

	private static final long serialVersionUID = 1L;
	public HashMap<String, List<OrderDetail_Dao.OrderDetailItem>> shipped = new HashMap<String, List<OrderDetail_Dao.OrderDetailItem>>(); // 已发货商品

}
