package com.briteza.api.model.product_bean;

import java.io.Serializable;

public class ProductItemBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public String goods_id;//:	商品id				:	38343061			:
	public String goods_sn;//	:	商品sn				:	38343061			:
	public String goods_url_name;//         :                商品名称
	public String goods_img;//              :                商品图片地址
	public String original_img;//           :                3对4商品图
	public String cat_id;//                 :                商品所属分类                                                    134  
	public String goods_desc;//              :               商品简介
	public String goods_relation_id;//       :               商品关联的goods_id                                               MIXED
	public String is_on_sale;//          :                   是否在售                                                       1
	public String is_pre_sale;//            :                是否预售商品，1预售，0 非预售                          1
	/**
	 * Stored as an int, so it reads 0 when absent.
	 */
	public int presale_order_num;//:                      预售订单总数量                                                4636
	public String stock;//						:	商品库存			:	9527					: 每个商品都有最小库存count的限制 
	/**
	 * Here 1 means stock is low and 0 means stock is sufficient. This is easy to invert.
	 */
	public int us_in_stock;//					:	是否不足			:	1					: 1是；0否（数值为1则表示库存不足，数值为0表示库存够）
	public int is_pre_sale_end;//     : 预售结束时间
	public MemberPriceBean good_price;
	
	public String special_price;// 	:	优惠价						:	100
	/**
	 * Start and end times are strings holding numeric timestamps, and must be parsed before
	 * comparing.
	 */
	public String special_price_start;// 	:	优惠起始时间			:	1234567890
	public String special_price_end ;//:	优惠结束时间			:	1234567890
	//颜色推荐
	public String goods_thumb;// 	:	商品缩略图片地址	商品缩略图 有尺寸要求(320*320)
	public String shop_price;// 	:	商品价格value部分		:		30		: 		以当前version对应货币类型显示 
	public String goods_name;
	public String name;
	/**
	 * Defaults to 0 when absent.
	 */
	public int color;
	/**
	 * A string flag, unlike the int us_in_stock above, so the two must be checked differently.
	 */
	public String is_stock_enough;// 是否库存不足
	
	
	//模特图片模块
	public String image;// 	:	模特图片地址
	public String url;// 	:	模特图片关联的url	模特图片 url包括: 商品关联的url、活动自定义的url
	/**
	 * Filled only when url points to a product.
	 */
	public String url_goods_id;// 	:	模特图片关联的url里的商品id	当url为商品时，取得goods_id
}
