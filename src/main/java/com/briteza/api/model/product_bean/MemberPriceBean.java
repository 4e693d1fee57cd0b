/*
 * Holds member and non-member price texts, discount text, pre-sale strings and four wholesale
 * fields. A nested object repeats those four wholesale fields. ProductItemBean and GoodPriceBean
 * both refer to this type.
 */
package com.briteza.api.model.product_bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MemberPriceBean implements Serializable{

	private static final long serialVersionUID = 1L;
	public String unit_price;//		:	23.63			(非会员价)				:						以当前version对应货币类型显示
	public String unit_price_symbol;//	:	$23.63			(非会员价符号)			:						以当前version对应货币类型显示
	public String shop_price ;//	:	23.63			(会员价)				:						以当前version对应货币类型显示
	public String shop_price_symbol ;//	:	$23.63			(会员价符号)			:						以当前version对应货币类型显示
	public String special_price_symbol;//	:	$1.76			(优惠价格符号)			:						以当前version对应货币类型显示  （非会员 有：显示优惠价格一栏，（没有：优惠价格一栏隐藏））
	public String unit_discount;// 	:	$-1.76			(折扣价格)				:						以当前version对应货币类型显示			($-1.76 显示几折00/00) 没有优惠  隐藏
	public List<String> pre_sale=new ArrayList<String>();
	public String wholesale_11;// 12  13  14 -15;
	public String wholesale_12;
	public String wholesale_13;
	public String wholesale_14;
	
	public Member_Price_Daily_New member_price;//会员价新版修改
	/**
	 * Declared without an access modifier, so only code in this package can name the type, even
	 * though member_price is public. It is a non-static inner class, so each instance needs an
	 * enclosing MemberPriceBean.
	 */
	class Member_Price_Daily_New implements Serializable{
		private static final long serialVersionUID = 1L;
		public String wholesale_11;// 12  13  14 -15;
		public String wholesale_12;
		public String wholesale_13;
		public String wholesale_14;
	}

	
}
