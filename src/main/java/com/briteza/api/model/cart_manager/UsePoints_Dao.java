/*
 * Serializable status and content laid out like UseCoupon_Dao: totals, cart, shipping map, wallet
 * balance and free-shipping maps, reusing PlaceOrder_Check_Dao types.
 */
package com.briteza.api.model.cart_manager;

import com.briteza.api.model.order_manager.PlaceOrder_Check_Dao;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UsePoints_Dao implements Serializable
{

	private static final long serialVersionUID = 1L;
	
	public String status;
	public Content_UsePoints content;
	
	public class Content_UsePoints implements Serializable
	{

		private static final long serialVersionUID = 1L;
		/**
		 * total_last and the other maps start empty; content and its single objects start null
		 * until set.
		 */
		public Map<String, String> total_last = new HashMap<String, String>();
		
		public PlaceOrder_Check_Dao.Cart_PlaceOrder_Check cart;
		
		public Map<String, PlaceOrder_Check_Dao.Shipping_Country_PlaceOrder_Check> shipping_country = new HashMap<String, PlaceOrder_Check_Dao.Shipping_Country_PlaceOrder_Check>();
		public PlaceOrder_Check_Dao.Wallet_Balance_Dao wallet_balance;
		public Free_Shipping_UsePoints free_shipping;
		public String use_wallet;
		
		/**
		 * Its own copy of the free-shipping pair, separate from UseCoupon_Dao's, though the fields
		 * match.
		 */
		public class Free_Shipping_UsePoints implements Serializable
		{

			private static final long serialVersionUID = 1L;
			public Map<String, String> free_shipping = new HashMap<String, String>();
			public Map<String, String> free_express_shipping = new HashMap<String, String>();
		}
	}
	
}
