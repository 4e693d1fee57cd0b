/*
 * Keeps the side menu's top categories in a database table through DBManager. add stores one row,
 * deleteAll empties the table and query reads every row back; add and query log any exception and
 * go on, and query then returns an empty list, which looks the same as an empty cache. add never
 * checks for an existing row, so storing a fresh list without calling deleteAll first leaves the
 * old rows beside the new ones.
 */
package com.briteza.db.model;

import android.content.Context;

import com.briteza.db.DBManager;
import com.briteza.db.annotation.DatabaseField;
import com.briteza.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the side menu; the server's top categories are cached here for when the request
 * fails.
 */
public class MenuListItem {
	/**
	 * The simple class name serves as both the log tag and the table name passed to delete.
	 */
	private static final String TAG = MenuListItem.class.getSimpleName();

	@DatabaseField
	private int menu_type;
	@DatabaseField
	private String cat_id;
	@DatabaseField
	private String cat_name;
	@DatabaseField
	private String is_leaf;
	@DatabaseField
	private String cat_type;

	public MenuListItem() {
	}

	public int getMenu_type() {
		return menu_type;
	}

	public void setMenu_type(int menu_type) {
		this.menu_type = menu_type;
	}

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

	public String getIs_leaf() {
		return is_leaf;
	}

	public void setIs_leaf(String is_leaf) {
		this.is_leaf = is_leaf;
	}

	public String getCat_type() {
		return cat_type;
	}

	public void setCat_type(String cat_type) {
		this.cat_type = cat_type;
	}

	public static void add(Context context, MenuListItem item) {
		try {
			DBManager.getInstance(context).insert(item);
		} catch (Exception e) {
			LogUtil.logError(TAG, e.toString());
		}
	}

	/**
	 * There is no try/catch here, so a database error reaches the caller. A null selection removes
	 * every row.
	 */
	public static void deleteAll(Context context) {
		DBManager.getInstance(context).delete(TAG, null, null);
	}

	public static List<MenuListItem> query(Context context) {
		try {
			// With no selection and no order, every cached row comes back in the database's own
			// order.
			return DBManager.getInstance(context).query(MenuListItem.class, null, null, null, null, null, null);
		} catch (Exception e) {
			LogUtil.logError(TAG, e.toString());
			return new ArrayList<MenuListItem>();
		}
	}
}
