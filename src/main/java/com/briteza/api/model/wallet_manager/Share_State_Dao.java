/*
 * Serializable share state with the same discount, count, usage and date fields as
 * ShareDiscount_Dao, but every one held as a string, plus goods and allowed-date fields.
 */
package com.briteza.api.model.wallet_manager;

import java.io.Serializable;

public class Share_State_Dao implements Serializable{

	private static final long serialVersionUID = 1L;
	public String is_used; //是否添加到钱包
    public String share_date; //可以进行分享的日期

    public String promotion_share_discount; //优惠金额
    public String promotion_share_num; //有效分享次数
    public String current_share_nums; //当前用户总分享次数
    public String date; //日期
    
  	public String goods_id; //活动商品
    public String discount_date; //可进行优惠使用的日期

}
