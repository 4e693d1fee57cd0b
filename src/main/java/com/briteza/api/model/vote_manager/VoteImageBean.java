/*
 * Serializable bean for one vote image, with its ids, image variants, like count, uploader and
 * linked goods.
 */
package com.briteza.api.model.vote_manager;

import java.io.Serializable;

public class VoteImageBean implements Serializable{

	private static final long serialVersionUID = 1L;

	public String img_id;
	
	public String img_name;

	public String img_small;
	public String img_middle;
	public String comment;
	
	public String url;
	public String small_width;
	public String small_height;
	public String img_goods_middle;
	
	public String like_times; //点赞数量
	public String status; 
	public String uploader; //图片所属人
 					 
	/**
	 * Width and height are floats here, while small_width and small_height above are strings.
	 */
	public float width;
	public float height;
	public GoodInfo goods_info; //关联商品信息
	/**
	 * Non-static inner class, so each GoodInfo instance is tied to an enclosing VoteImageBean.
	 */
	public class GoodInfo implements Serializable{

		private static final long serialVersionUID = 1L;

		public String goods_id; //商品ID
		public String status; //商品状态
		public String is_pre_sale; //是否为预售商品
		
	}
}
