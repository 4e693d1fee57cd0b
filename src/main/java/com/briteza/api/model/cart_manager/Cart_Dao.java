/*
 * Serializable snapshot of a cart: totals, promotion points, free-shipping state and two product
 * lists, regular items in common and pre-sale items in cart_pre_sale. Every nested type is a
 * non-static inner class, so each instance holds its enclosing object, needs one to be created,
 * and brings it along when serialized. Both lists start empty, while the single nested objects
 * start null.
 */
package com.briteza.api.model.cart_manager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Cart_Dao implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String token;
	/**
	 * num and quantity are ints here, while Cart_Num_Dao carries its count as a string.
	 */
	public int num;
	public int quantity;
	//促销(积分)信息
	public Promotion_Cart promotion;
	//免邮信息
	public Free_Shipping_Cart free_shipping;
	//商品价格信息
	public Goods_Price_Cart goods_price;
	//普通产品
	public List<Cart_Sale_Bean> common = new ArrayList<Cart_Sale_Bean>();
	//预售产品
	public List<Cart_Sale_Bean> cart_pre_sale = new ArrayList<Cart_Sale_Bean>();
	
	
	public class Promotion_Cart implements Serializable
	{
		private static final long serialVersionUID = 1L;
		
		/**
		 * Null until filled; points are reached as promotion.point, each value a string.
		 */
		public Point_Cart point;
		
		public class Point_Cart implements Serializable
		{
			private static final long serialVersionUID = 1L;
			public String user_get_point;
			public String point_total;
		}
	}
	
	public class Free_Shipping_Cart implements Serializable
	{
		private static final long serialVersionUID = 1L;
		
		public String free_shipping;
		public String free_express_shipping;
	}
	
	public class Goods_Price_Cart implements Serializable
	{
		private static final long serialVersionUID = 1L;
		
		public String total_price;
		public String total_price_symbol;
		public String shop_price_total;
		public String shop_price_total_symbol;
		public String no_promotion_price;
		public String have_coupon_price;
	}
	
	/**
	 * One cart line; quantity and stock are strings here although is_member_price and is_promotion
	 * are ints.
	 */
	public class Cart_Sale_Bean implements Serializable
	{
		private static final long serialVersionUID = 1L;
		
		public Cart_Pre_Sale_Goods_Price_Cart goods_price;
		public String rec_id;
		public String goods_id;
		public String goods_name;
		public String quantity;
		public String is_on_sale;
		public String pre_sale_ships;
		public String goods_sn;
		public String goods_attr;
		public String goods_thumb;
		public String url;
		public String goods_relation_id;//产品的关联ID
		public String type;
		public String stock;
		public int is_member_price;
		public int is_promotion;
		//购物车库存判断
		public String is_stock_enough;
		
		public class Cart_Pre_Sale_Goods_Price_Cart implements Serializable
		{
			private static final long serialVersionUID = 1L;
			
			public String total_price;
			public String total_price_symbol;
			public String shop_price;
			public String shop_price_symbol;
			public String unit_price;
			public String unit_price_symbol;
			
			public String special_price_symbol;
			
			public String shop_price_total;
			public String shop_price_total_symbol;
			/**
			 * Starts empty; holds the pre-sale entries as plain strings.
			 */
			public List<String> pre_sale = new ArrayList<String>();
		}
	}
}
