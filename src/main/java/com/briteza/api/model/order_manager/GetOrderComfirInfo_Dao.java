/*
 * Carries the result of an order confirmation as a tree of plain public fields with no methods. It
 * holds a result and message, addresses, shipping options keyed by string, a string-to-string
 * totals map, a wallet balance, the cart with its prices and promotions, and the payment methods.
 * Each nested type is a non-static inner class. So each nested object must be created through an
 * existing GetOrderComfirInfo_Dao and keeps a reference to it. Whatever fills these fields decides
 * which ones are set. Reference fields left unset stay null.
 */
package com.briteza.api.model.order_manager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取下单结果返回
 */
public class GetOrderComfirInfo_Dao implements Serializable {

	/**
	 * Fixed at 1, so Java serialization does not compute a class hash. Added or removed fields are
	 * then matched by the default serialization rules.
	 */
	private static final long serialVersionUID = 1L;
	public String result;
	public String msg;
	public Address_GetOrderComfirInfo address;
	public Billing_Address_GetOrderComfirInfo billing_address;
	/**
	 * Collections start empty rather than null, so a reader can iterate them on a fresh object; a
	 * producer that assigns null replaces that guarantee.
	 */
	public Map<String, Shipping_Country_GetOrderComfirInfo> shipping_country = new HashMap<String, Shipping_Country_GetOrderComfirInfo>();
	public Map<String, String> total_last = new HashMap<String, String>();
	public String wallet_balance;// 用户余额
	public Cart_GetOrderComfirInfo cart;
	public List<Payment_Method_GetOrderComfirInfo> payment_method = new ArrayList<GetOrderComfirInfo_Dao.Payment_Method_GetOrderComfirInfo>();

	public class Address_GetOrderComfirInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String address_id;
		public String fname;
		public String lname;
		public String sex;
		/**
		 * A primitive int, so an absent value reads as 0, not null.
		 */
		public int is_default;
		public String country_id;
		public String country;
		public String state;
		public String city;
		public String address1;
		public String address2;
		public String postcode;
		public String tel;
		public String fax;
		public String tax_number;
		public String company;
		public String member_id;
	}

	public class Billing_Address_GetOrderComfirInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String fname;
		public String lname;
		public String tel;
		public String address1;
		/**
		 * Only this field has a default: address2 starts as an empty string and stays non-null
		 * unless reassigned.
		 */
		public String address2 = "";
		public String city;
	}

	public class Shipping_Country_GetOrderComfirInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id;
		public String title;
		public String shipping_price_symbol;// 当前运费类型
	}

	public class Cart_GetOrderComfirInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public int num;
		public int quantity;
		public Goods_Price_GetOrderComfirInfo goods_price;
		public Promotion_GetOrderComfirInfo promotion;
	}

	public class Promotion_GetOrderComfirInfo implements Serializable {
		/**
		 * 优惠券使用
		 */
		private static final long serialVersionUID = 1L;
		public Coupon_GetOrderComfirInfo coupon;

		/**
		 * 积分使用
		 */
		public Point_GetOrderComfirInfo point;

	}

	public class Point_GetOrderComfirInfo implements Serializable {

		/**
		 * 积分使用
		 */
		private static final long serialVersionUID = 1L;
		public String point_total; // 积分使用上限
		public String point_use; // 每次兑换1积分对应订单的金额
		public String point_money; // 用户拥有多少积分
		public String user_get_point; // 当前订单用户能获取多少积分
	}

	public class Coupon_GetOrderComfirInfo implements Serializable {

		/**
		 * 优惠券使用
		 */
		private static final long serialVersionUID = 1L;
		public String coupon;
		public String coupon_money;
		public String coupon_percentage;

	}

	public class Goods_Price_GetOrderComfirInfo implements Serializable {
		/**
		 * 商品总价
		 */
		private static final long serialVersionUID = 1L;
		public String total_price;
		public String total_price_symbol;
		public String shop_price_total_symbol;
		/**
		 * These three amounts are doubles and read 0.0 when unset. The total_price and symbol
		 * fields above are strings holding whatever text was set.
		 */
		public double shop_price_total; // 商品价格总和(折扣价总和,折扣也是订单的减免项)
		public double no_promotion_price; // 商品市场价格总和
		public double have_coupon_price; // 使用优惠券后商品总额
	}

	public class Payment_Method_GetOrderComfirInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id;
		public String pay_code;
		public String pay_title;
	}
}
