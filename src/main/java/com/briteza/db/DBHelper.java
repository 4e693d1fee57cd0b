/*
 * Opens the database named in AppConfig at its version, and when the file is first created it
 * builds one table per model class through OrmSupport.
 */
package com.briteza.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.briteza.config.AppConfig;
import com.briteza.db.model.MenuListItem;
import com.briteza.db.model.RecentlyViewGoods;
import com.briteza.db.model.SearchHistory;
import com.briteza.db.model.SecondMenuListItem;

public class DBHelper extends SQLiteOpenHelper {

	private static final String TAG = DBHelper.class.getSimpleName();

	public DBHelper(Context context) {
		super(context, AppConfig.DB_NAME, null, AppConfig.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.v(TAG, "--- onCreate ---");
		OrmSupport assist = OrmSupport.getInstance();
		assist.createTable(db, RecentlyViewGoods.class);
		assist.createTable(db, MenuListItem.class);
		assist.createTable(db, SearchHistory.class);
		assist.createTable(db, SecondMenuListItem.class);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.v(TAG, "--- onUpgrade ---");
		// A version bump does no dropping or migration here; it runs the same table creation again
		// on the existing database.
		onCreate(db);
	}
	
}
