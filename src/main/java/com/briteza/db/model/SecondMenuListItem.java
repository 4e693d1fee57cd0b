/*
 * Caches sub-categories in a database table, with each row tied to its top category through
 * parent_id. add inserts one row. deleteByCatId and queryByCatId select only the rows of one
 * parent, so one parent's children can be replaced without touching the others. Errors in add and
 * queryByCatId are logged and swallowed; queryByCatId then returns an empty list, just as it does
 * for a parent with nothing cached.
 */
package com.briteza.db.model;

import android.content.Context;

import com.briteza.db.DBManager;
import com.briteza.db.annotation.DatabaseField;
import com.briteza.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One sub-category of a top category (parent_id), cached for when the request fails. The
 * "ByCatId" statics take the parent's category id.
 */
public class SecondMenuListItem {
	private static final String TAG = SecondMenuListItem.class.getSimpleName();

	@DatabaseField
	private String parent_id;
	@DatabaseField
	private String cat_id;
	@DatabaseField
	private String cat_name;
	/**
	 * This int flag is stored as given; no method here reads or checks it.
	 */
	@DatabaseField
	private int is_first_level;

	public SecondMenuListItem() {
	}

	public String getParent_id() {
		return parent_id;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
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

	public int getIs_first_level() {
		return is_first_level;
	}

	public void setIs_first_level(int is_first_level) {
		this.is_first_level = is_first_level;
	}

	/**
	 * add does not look for an existing cat_id, so rows for a parent should be removed with
	 * deleteByCatId before they are stored again, or they are duplicated.
	 */
	public static void add(Context context, SecondMenuListItem item) {
		try {
			DBManager.getInstance(context).insert(item);
		} catch (Exception e) {
			LogUtil.logError(TAG, e.toString());
		}
	}

	public static void deleteByCatId(Context context, String parentId) {
		// There is no try/catch here, so a database error reaches the caller.
		DBManager.getInstance(context).delete(TAG, "parent_id = ?", new String[] { parentId });
	}

	public static List<SecondMenuListItem> queryByCatId(Context context, String parentId) {
		try {
			// No order is given, so the children come back in the database's own order.
			return DBManager.getInstance(context).query(SecondMenuListItem.class, null, "parent_id = ?",
					new String[] { parentId }, null, null, null);
		} catch (Exception e) {
			LogUtil.logError(TAG, e.toString());
			return new ArrayList<SecondMenuListItem>();
		}
	}
}
