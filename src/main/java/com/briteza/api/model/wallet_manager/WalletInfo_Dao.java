/*
 * Serializable wallet snapshot: wallet_available maps a string key to an amount entry, and
 * member_bill_list holds the wallet usage records. Both collections start empty, so they are
 * non-null unless reassigned. Both element types are non-static inner classes, so each instance
 * needs an enclosing WalletInfo_Dao.
 */
package com.briteza.api.model.wallet_manager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WalletInfo_Dao implements Serializable{

	private static final long serialVersionUID = 1L;
	
    /**
     * Keyed by a string; each value holds a raw amount and a symbol_amount string.
     */
    public Map<String,WalletInfoDao> wallet_available = new HashMap<String, WalletInfoDao>();
    /**
     * Usage records in the order the list receives them.
     */
    public List<MemberBillDao> member_bill_list = new ArrayList<MemberBillDao>();
    

  public class MemberBillDao implements Serializable{ //钱包使用记录
		private static final long serialVersionUID = 1L;
	  
		public String member_wallet_bill_id; //钱包ID
		public String member_id; //客户基础信息表id
		public String amount; //金额
		public String usd_amount; //美元金额
		public String type; //钱包变化类型
		public String status; //钱包状态
		public String currency_code; //货币标识
		public String order_id; //订单ID
		public String billno; //流水号
		public String order_goods_id; //订单商品ID
		public String add_time; //添加时间
		public String handle_time; //处理时间
		public String site_from; //站点标识
		public String last_update_time; //最后更新时间
		public String add_date; //添加日期
		public String symbol_amount;
		public String plus;
		public String type_status;
		
		
		/**
		 * Builds a bracketed name=value listing of all eighteen fields in declaration order; a
		 * null field prints as the text null.
		 */
		@Override
		public String toString() {
			return "MemberBillDao [member_wallet_bill_id="
					+ member_wallet_bill_id + ", member_id=" + member_id
					+ ", amount=" + amount + ", usd_amount=" + usd_amount
					+ ", type=" + type + ", status=" + status
					+ ", currency_code=" + currency_code + ", order_id="
					+ order_id + ", billno=" + billno + ", order_goods_id="
					+ order_goods_id + ", add_time=" + add_time
					+ ", handle_time=" + handle_time + ", site_from="
					+ site_from + ", last_update_time=" + last_update_time
					+ ", add_date=" + add_date + ", symbol_amount="
					+ symbol_amount + ", plus=" + plus + ", type_status="
					+ type_status + "]";
		}
		
		
	}
  
  /**
   * Amount entry stored as a value in wallet_available.
   */
  public class WalletInfoDao implements Serializable{

		private static final long serialVersionUID = 1L;
		public String amount; //金额
		public String symbol_amount; //金额

	}

}
