/*
 * Serializable share-discount record, where counts and the wallet flag are ints and the discount
 * amount and date are strings.
 */
package com.briteza.api.model.wallet_manager;

import java.io.Serializable;

public class ShareDiscount_Dao implements Serializable{

	private static final long serialVersionUID = 1L;

	
    public String promotion_share_discount; //优惠金额
    public int promotion_share_num; //有效分享次数
    public int current_share_nums; //当前用户总分享次数
    public int is_used; //是否添加到钱包
    public String date; //日期
    

}
