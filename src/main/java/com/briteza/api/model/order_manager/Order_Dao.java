/*
 * Holds an order list in items, where each entry is a non-static inner Order_Item created through
 * an Order_Dao instance. Its one method joins the first and last names.
 */
package com.briteza.api.model.order_manager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看订单列表
 */
public class Order_Dao implements Serializable {

	private static final long serialVersionUID = 1L;
	public List<Order_Item> items=new ArrayList<Order_Dao.Order_Item>();
	
	public class Order_Item implements Serializable {
		private static final long serialVersionUID = 1L;
		public String billno;
		public String add_time;
		public String total_price;
		public String goods_name; // 商品名称
		public String items; // 商品数量
		public String status; // 订单状态
		public String currency_code; 			// 当前货币符号,如 $	
		public String currency_total; 			// 当前货币 如:   ￥ 10
		public String goods_thumbs;				// 商品的图片的json串, 获取方式: 	JSONObject json = JSONObject.fromObject(goods_thumbs); json.getString("X1") 如果为空字符串，表示没有图片
		public String firstname;
		public String lastname;
		public String shipping_firstname;
		public String shipping_lastname;
		public boolean is_review_points; // 评论积分后，用于前端显示
		/**
		 * 重新下单需要的参数
		 */
		public String token_pay_id;
		public String expired_type;//1可以重新下订单时间, 2可以重新申请退款, 3可以重新评论积分 
		public String shipping_method;
		public String payment_method;//付款方式重新下单判断谷歌付款时使用
		public String is_checkout; 
		
		/**
		 * Joins the two fields with a single space by string concatenation. A null part becomes
		 * the text null, so firstname A and lastname null give "A null".
		 */
		public String getFullName () {
			return firstname + " " + lastname;
		}
	}
}
