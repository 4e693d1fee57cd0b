/*
 * Serializable list of share-promotion goods. The outer object holds item_cates, a list of
 * Sharelist_Item; each item carries goods data, share-discount fields and a Good_Price_Sharelist,
 * which in turn nests a Member_Price_Sharelist. All three nested classes are non-static inner
 * classes, so each instance needs an enclosing Sharelist_Dao to be built.
 */
package com.briteza.api.model.wallet_manager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Sharelist_Dao implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Initialised empty, so it can be iterated without a null check unless it is reassigned.
	 */
	public List<Sharelist_Item> item_cates = new ArrayList<Sharelist_Item>();

	
	
	/**
	 * One goods entry; flags such as is_promotion and is_member_price are ints, while is_on_sale
	 * and is_stock_enough are strings.
	 */
	public class Sharelist_Item implements Serializable{
		
		private static final long serialVersionUID = 1L;
		
		public String goods_id; //活动商品
		
		public int is_promotion; //是否促销
		
		public String site_id; //站点编号
		
		public String goods_sn; //商品货号
		
		public String goods_name; //商品名称
	
		public String goods_url_name;
			
		public String cat_id; //商品分类ID
		
		public String special_price_start; //特卖开始时间
		
		public String special_price_end; //特卖结束时间
		
		public int is_member_price; //是否有会员价
		
		public String is_on_sale; //是否上架
		
		public String image; //商品缩略图
		
		public String goods_thumb; //商品缩略图
		
		public String goods_img; //商品小图
		
		public String original_img; //商品原图
		
		public String add_time; //商品添加时间
		
		public String shop_price; //商品日常价格
		
		public String cost; //商品成本价
		
		public String special_price; //商品特价
		
		public String stock; //商品库存数
		
		public String goods_relation_id;
		
		/**
		 * Per-item copies of the share fields, held as strings like in Share_State_Dao.
		 */
		public String promotion_share_discount;
		
		public String promotion_share_num;
		
		public String share_date;

		public String discount_date;

	    public String date;
	    
	    /**
	     * Price block for this item, shaped by the inner class below.
	     */
	    public Good_Price_Sharelist good_price;
	
		public String is_stock_enough;

	}
	
	/**
	 * Prices paired with their currency symbols, plus a nested member price block.
	 */
	public class Good_Price_Sharelist implements Serializable{
		
		private static final long serialVersionUID = 1L;
		
		public String unit_price_symbol; //单价货币符号
        public String unit_price; //单价
        public String unit_discount; //单价折扣
        public String shop_price_symbol; //商品价格货币符号
        public String shop_price; //商品价格
        public String special_price_symbol; //商品特价货币符号
	    public Member_Price_Sharelist member_price;
	}
	
	/**
	 * Member prices held as four strings named wholesale_11 to wholesale_14.
	 */
	public class Member_Price_Sharelist implements Serializable{
		
		private static final long serialVersionUID = 1L;
		public String wholesale_11;
		public String wholesale_12;
		public String wholesale_13;
		public String wholesale_14;

	 }
	
}
