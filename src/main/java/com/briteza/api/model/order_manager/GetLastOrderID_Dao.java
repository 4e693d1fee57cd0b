/*
 * Holds a single value, billno, as a serializable result object with no behaviour.
 */
package com.briteza.api.model.order_manager;

import java.io.Serializable;

/**
 * 获取最后一个订单ID返回
 */
public class GetLastOrderID_Dao implements Serializable {

	private static final long serialVersionUID = 1L;
	public String billno;
}
