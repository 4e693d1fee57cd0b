/*
 * Keeps the recently viewed products in a database table through DBManager. getRecentlyViewGoods
 * builds a row from a product page's values. add first removes any row with the same goods_id and
 * then inserts. query reads the rows back in descending rowid order, so the latest insert comes
 * first. Errors in add and query are logged; query then returns an empty list. Prices and states
 * are all kept as strings, just as the page passed them.
 */
package com.briteza.db.model;

import android.content.Context;

import com.briteza.db.DBManager;
import com.briteza.db.annotation.DatabaseField;
import com.briteza.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A product the user opened, for the recently viewed list; the newest comes first and a product
 * is kept once.
 */
public class RecentlyViewGoods {
	/**
	 * The simple class name is also the table name that add and deleteAll pass to delete.
	 */
	private static final String TAG = RecentlyViewGoods.class.getSimpleName();

	@DatabaseField
	private String goods_id;
	@DatabaseField
	private String goods_name;
	@DatabaseField
	private String goods_price;
	@DatabaseField
	private String goods_old_price;
	@DatabaseField
	private String goods_state;
	@DatabaseField
	private String goods_order_state;
	@DatabaseField
	private String goods_thumbImgUrl;
	@DatabaseField
	private String is_preSale;

	public RecentlyViewGoods() {
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getGoods_old_price() {
		return goods_old_price;
	}

	public void setGoods_old_price(String goods_old_price) {
		this.goods_old_price = goods_old_price;
	}

	public String getGoods_state() {
		return goods_state;
	}

	public void setGoods_state(String goods_state) {
		this.goods_state = goods_state;
	}

	public String getGoods_order_state() {
		return goods_order_state;
	}

	public void setGoods_order_state(String goods_order_state) {
		this.goods_order_state = goods_order_state;
	}

	public String getGoods_thumbImgUrl() {
		return goods_thumbImgUrl;
	}

	public void setGoods_thumbImgUrl(String goods_thumbImgUrl) {
		this.goods_thumbImgUrl = goods_thumbImgUrl;
	}

	public String getIs_preSale() {
		return is_preSale;
	}

	public void setIs_preSale(String is_preSale) {
		this.is_preSale = is_preSale;
	}

	/**
	 * Arguments in the order the product pages pass them: the struck-through shop price, the order
	 * state, the price paid now, then the state text before the image.
	 */
	public static RecentlyViewGoods getRecentlyViewGoods(String goodsId, String goodsName, String oldPrice,
			String orderState, String price, String state, String thumbImgUrl, String isPreSale) {
		// The arguments do not follow the field order. oldPrice is the third argument, while
		// goods_price comes from price, the fifth. For example, (id, name, "20", "1", "15", ...)
		// stores goods_old_price "20", goods_order_state "1" and goods_price "15". Swapping the
		// arguments at a call site swaps the prices without any error.
		RecentlyViewGoods goods = new RecentlyViewGoods();
		goods.goods_id = goodsId;
		goods.goods_name = goodsName;
		goods.goods_price = price;
		goods.goods_order_state = orderState;
		goods.goods_old_price = oldPrice;
		goods.goods_state = state;
		goods.goods_thumbImgUrl = thumbImgUrl;
		goods.is_preSale = isPreSale;
		return goods;
	}

	public static void add(Context context, RecentlyViewGoods goods) {
		DBManager db = DBManager.getInstance(context);
		try {
			// a product viewed again moves to the top
			db.delete(TAG, "goods_id = ?", new String[] { goods.getGoods_id() });
			db.insert(goods);
		} catch (Exception e) {
			LogUtil.logError(TAG, e.toString());
		}
	}

	public static List<RecentlyViewGoods> query(Context context) {
		try {
			// Ordering on rowid descending is the only recency order, since no field stores a
			// time. No limit is applied, so the list keeps growing until deleteAll.
			return DBManager.getInstance(context).query(RecentlyViewGoods.class, null, null, null, null, null, "rowid desc");
		} catch (Exception e) {
			LogUtil.logError(TAG, e.toString());
			return new ArrayList<RecentlyViewGoods>();
		}
	}

	public static void deleteAll(Context context) {
		// Unlike add and query, this has no try/catch, so a database error reaches the caller. A
		// null selection removes every row.
		DBManager.getInstance(context).delete(TAG, null, null);
	}
}
