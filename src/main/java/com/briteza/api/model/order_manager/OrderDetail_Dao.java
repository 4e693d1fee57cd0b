/*
 * Describes one order's detail view with no methods. At the top are identifiers and payment data.
 * Two string-keyed maps hold item lists: items not yet shipped and items already shipped. Further
 * fields hold amount, payment and shipping summaries and the comment points. Nested types are
 * non-static inner classes, so each instance needs an enclosing OrderDetail_Dao.
 * Sub_Order_Status_Shipped reuses OrderDetailItem for its own shipped map. Every value except
 * hasStatusBar is a string, so numbers and flags arrive as text.
 */
package com.briteza.api.model.order_manager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 订单详情
 */
public class OrderDetail_Dao implements Serializable {

	private static final long serialVersionUID = 1L;
	public String billno;// 订单id
	public String date; // 订单时间
	public String pay_token_id; // 订单 谷歌支付token id
	public String payment_method; // 支付方式
	/**
	 * Both maps start empty and map each key to a list of items. A missing key and a key with an
	 * empty list are different states, and a reader must handle both.
	 */
	public HashMap<String, List<OrderDetailItem>> sub_order_status = new HashMap<String, List<OrderDetailItem>>();// 子订单状态，当子订单还没发货时
	public HashMap<String, List<OrderDetailItem>> shipped = new HashMap<String, List<OrderDetailItem>>(); // 已发货商品
	public Amount_Details_OrderDetail amount_details;
	public Payment_Info_OrderDetail payment_info;
	public Shipped_Infor_OrderDetail shipped_infor;
	public String comment_point; // 评论积分

	public class Amount_Details_OrderDetail implements Serializable {
		private static final long serialVersionUID = 1L;
		public String wallet_balance; // 使用钱包金额
		public String points; // 使用的积分金额
		public String discount_code;
		public String sub_total;
		public String shipping_price;
		public String discount_price;
		public String grand_total;
	}

	public class OrderDetailItem implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id;
		public String billno;
		public String goods_id;
		public String order_id;
		public String goods_name;
		public String goods_sn;
		/**
		 * quantity, price and price_total are plain text; parse them before any arithmetic, since
		 * nothing here checks their format.
		 */
		public String quantity;
		public String price;
		public String price_total;
		public String goods_thumb;
		public String goods_url;
		public String goods_attr;
		public String is_commented;
		public String attr_value_id;
		public String transshipment_id;
		public String goods_status;
		public String shipping_no;
		public String orderStatus;
		/**
		 * A primitive boolean that defaults to false, so an item shows no status bar unless
		 * something sets it to true.
		 */
		public boolean hasStatusBar = false;// 未付款，未发货，仓库配货，交运给物流，快速发货，在途中，派送中， 同城配送，网上取货送达
		public String pay_time;// 付款时间
		public String is_pre_sale;// 已付款子订单提示，订单已进入预售 的标识
		public String expired_type;// 	1可以重新下订单时间， 2可以重新申请退款， 3可以重新评论积分
		public String token_pay_id;
		public String out_date;// 已付款子订单订单过期时间
		public String is_expired;// 是否过期， 默认为0， 1为已过期
		public String payment_method;//付款方式重新下单判断谷歌付款时使用
		
	}

	public class Payment_Info_OrderDetail implements Serializable {
		private static final long serialVersionUID = 1L;
		public String user_name;
		public String payment_method;
		public String telephone;
		public String state;
		public String billing_to;
	}

	public class Shipped_Infor_OrderDetail implements Serializable {
		private static final long serialVersionUID = 1L;
		public String user_name;
		public String shipping_method;
		public String shipped_to;
		public String telephone;
		public String state;
	}

}
