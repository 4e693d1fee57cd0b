/*
 * Holds a product's price texts and symbols and a pre-sale string list that starts empty. It also
 * nests a MemberPriceBean whose own fields repeat these price names.
 */
package com.briteza.api.model.product_bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodPriceBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String unit_price;//非会员价
	public String unit_price_symbol;//非会员价符号
	public String shop_price;//会员价
	public String special_price_symbol;//非会员优惠价符号
	public String unit_discount;//折扣价格
	public String shop_price_symbol;//会员价符号
	public List<String> pre_sale=new ArrayList<String>();
	public MemberPriceBean member_price;//会员价修改
}
