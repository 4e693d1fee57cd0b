/*
 * Carries the data behind a place-order check. This covers the delivery address, a wallet balance
 * with its subtraction maps, the wallet amount to use, shipping options keyed by string, totals,
 * the cart with its prices and promotions, and the payment methods. Its nested types mirror those
 * in GetOrderComfirInfo_Dao but are separate classes. Here the wallet balance is an object, and
 * every price is a string. All nested types are non-static inner classes, so each instance needs
 * an enclosing PlaceOrder_Check_Dao.
 */
package com.briteza.api.model.order_manager;

import com.briteza.api.model.address_manager.Address_Dao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaceOrder_Check_Dao implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The address type is taken from the address model package, so any change to Address_Item also
	 * changes what this result carries.
	 */
	public Address_Dao.Address_Item address;
	public Wallet_Balance_Dao wallet_balance; // 钱包余额信息
	public String use_wallet; // 使用钱包金额
	public Map<String, Shipping_Country_PlaceOrder_Check> shipping_country = new HashMap<String, Shipping_Country_PlaceOrder_Check>();
	public Map<String, String> total_last = new HashMap<String, String>();
	public Cart_PlaceOrder_Check cart;
	public List<Payment_Method_PlaceOrder_Check> payment_method = new ArrayList<Payment_Method_PlaceOrder_Check>();

	public class Shipping_Country_PlaceOrder_Check implements Serializable { // 航运信息
		private static final long serialVersionUID = 1L;
		public String id; // 航运方式id
		public String title; // 航运方式名称
		public String description; // 航运方式介绍
		public String shipping_price_symbol; // 当前选中的运费价格
		public String shipping_time; // 快递时间
		/**
		 * Compare as a string: "1" means selected, as the place-order screen and its shipping list
		 * read it; any other value means not selected.
		 */
		public String ship_checked; // 是否显示快递方式边框
	}

	public class Wallet_Balance_Dao implements Serializable { // 钱包余额信息对象
		private static final long serialVersionUID = 1L;
		public String amount;
		public String symbol_amount;
		/**
		 * Both maps start empty, and they are independent: a key present in subtract need not
		 * exist in subtract_symbol.
		 */
		public Map<String, String> subtract = new HashMap<String, String>();
		public Map<String, String> subtract_symbol = new HashMap<String, String>();
	}

	public class Cart_PlaceOrder_Check implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * num and quantity are ints, so absent values read as 0 rather than null.
		 */
		public int num;
		public int quantity;
		public Goods_Price_PlaceOrder_Check goods_price;
		public Promotion_PlaceOrder_Check promotion;
	}

	public class Promotion_PlaceOrder_Check implements Serializable { // 促销信息
		/**
		 * 优惠券使用
		 */
		private static final long serialVersionUID = 1L;
		public Promotion_Usecoupon_PlaceOrder_Check coupon;

		/**
		 * 积分使用
		 */
		public Point_PlaceOrder_Check point;
	}

	public class Point_PlaceOrder_Check implements Serializable { // 积分信息
		/**
		 * 积分使用
		 */
		private static final long serialVersionUID = 1L;
		public String point_total; // 积分使用上限
		public String point_use; // 每次兑换1积分对应订单的金额
		public String point_money; // 用户拥有多少积分
		public String user_get_point; // 当前订单用户能获取多少积分
	}

	public class Promotion_Usecoupon_PlaceOrder_Check implements Serializable { // 优惠券购物信息
		/**
		 * 优惠券使用
		 */
		private static final long serialVersionUID = 1L;
		public String coupon;
		public String coupon_money;
		public String coupon_percentage;
	}

	public class Goods_Price_PlaceOrder_Check implements Serializable { // 价格信息
		private static final long serialVersionUID = 1L;
		/**
		 * Unlike the double totals in GetOrderComfirInfo_Dao, every amount here is text, including
		 * shop_price_total and have_coupon_price. Code that moves values between the two classes
		 * must convert them.
		 */
		public String shop_price_total;
		public String shop_price_total_symbol;
		public String total_price;
		public String total_price_symbol;
		public String coupon_price;
		public String coupon_price_symbol;
		public String point_use;
		public String point_use_symbol;
		public String have_coupon_price;
		public String no_promotion_price;
	}

	public class Payment_Method_PlaceOrder_Check implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id;
		public String pay_code;
		public String pay_title;
	}
}
