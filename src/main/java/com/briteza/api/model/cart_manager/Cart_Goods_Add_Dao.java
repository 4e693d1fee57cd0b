/*
 * Cart totals after adding goods, reusing Cart_Dao's inner types, which each need a Cart_Dao
 * instance to be created.
 */
package com.briteza.api.model.cart_manager;

import java.io.Serializable;

public class Cart_Goods_Add_Dao implements Serializable
{

	private static final long serialVersionUID = 1L;

	public Cart_Dao.Promotion_Cart promotion;
	public Cart_Dao.Free_Shipping_Cart free_shipping;
	public Cart_Dao.Goods_Price_Cart goods_price;
	
	public String token;
	
	public int num;
	public int quantity;
}
