package com.briteza.db.model;

import android.content.Context;

import com.briteza.db.DBManager;
import com.briteza.db.annotation.DatabaseField;
import com.briteza.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One searched keyword; the newest comes first and a keyword is kept once.
 */
public class SearchHistory {
	/**
	 * The simple class name is also the table name used in delete.
	 */
	private static final String TAG = SearchHistory.class.getSimpleName();

	@DatabaseField
	private String keyWord;

	public SearchHistory() {
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public static void add(Context context, SearchHistory history) {
		// Only an exact match on the keyword is removed before the new row goes in. The new row's
		// higher rowid puts it first.
		DBManager db = DBManager.getInstance(context);
		try {
			// an earlier search for the same word moves to the top
			db.delete(TAG, "keyWord = ?", new String[] { history.getKeyWord() });
			db.insert(history);
		} catch (Exception e) {
			LogUtil.logError(TAG, e.toString());
		}
	}

	public static List<SearchHistory> query(Context context) {
		try {
			// Newest first by rowid, with no cap on the number of keywords.
			return DBManager.getInstance(context).query(SearchHistory.class, null, null, null, null, null, "rowid desc");
		} catch (Exception e) {
			LogUtil.logError(TAG, e.toString());
			return new ArrayList<SearchHistory>();
		}
	}
}
