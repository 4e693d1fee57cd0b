/*
 * Serializable status string plus content with recomputed totals, cart, per-key shipping options,
 * wallet balance and free-shipping maps, reusing nested types from PlaceOrder_Check_Dao.
 */
package com.briteza.api.model.cart_manager;

import com.briteza.api.model.order_manager.PlaceOrder_Check_Dao;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UseCoupon_Dao implements Serializable
{

	private static final long serialVersionUID = 1L;
	
	public String status;
	public Content_Usecoupon content;
	
	public class Content_Usecoupon implements Serializable
	{

		private static final long serialVersionUID = 1L;
		/**
		 * Maps start empty, so a missing section reads as empty rather than null; content itself
		 * starts null.
		 */
		public Map<String, String> total_last = new HashMap<String, String>();
		public PlaceOrder_Check_Dao.Cart_PlaceOrder_Check cart;
		
		public Map<String, PlaceOrder_Check_Dao.Shipping_Country_PlaceOrder_Check> shipping_country = new HashMap<String, PlaceOrder_Check_Dao.Shipping_Country_PlaceOrder_Check>();
		public PlaceOrder_Check_Dao.Wallet_Balance_Dao wallet_balance;
		public Free_Shipping_Usecoupon free_shipping;
		/**
		 * use_wallet is a string, not a boolean.
		 */
		public String use_wallet;
		
		public class Free_Shipping_Usecoupon implements Serializable
		{

			private static final long serialVersionUID = 1L;
			public Map<String, String> free_shipping = new HashMap<String, String>();
			public Map<String, String> free_express_shipping = new HashMap<String, String>();
		}
	}
	
}
