/*
 * Holds one shared writable SQLite connection, opened through DBHelper, and routes all reads and
 * writes through it. Every method locks on the db object, so calls from different threads run one
 * at a time. Methods that take a model object hand off to OrmSupport, and the rest call
 * SQLiteDatabase directly. closeDB closes the connection and clears the singleton, so the next
 * getInstance opens a new one.
 */
package com.briteza.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.briteza.config.AppConfig;
import com.briteza.util.LogUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class DBManager {
	private static final String TAG = DBManager.class.getSimpleName();
	private SQLiteDatabase db;
	private DBHelper helper;
	private static DBManager sDBManager = null;
	private DBManager(Context context) {
		File dbFile = context.getDatabasePath(AppConfig.DB_NAME);
		// A missing file is only logged; getWritableDatabase below creates it and runs
		// DBHelper.onCreate.
		if (!dbFile.exists()) {
			LogUtil.logDebug(TAG, "db file is not exist!" + dbFile.getAbsolutePath());
		}
		helper = new DBHelper(context);
		db = helper.getWritableDatabase();
	}
	
	public static DBManager getInstance(Context context) {
		if (sDBManager == null) {
			synchronized (DBManager.class) {
				// Double-checked locking means only the first call's context is used; later
				// contexts are ignored while the instance lives.
				if (sDBManager == null) {
					sDBManager = new DBManager(context);
				}
			}
		}
		return sDBManager;
	}
	
	
	public void insert(Object data) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException{
		synchronized (db) {
			OrmSupport.getInstance().insert(db, data);
		}
	}
	
	/**
	 * Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails.
	 */
	public long insert(String table, String nullColumnHack, ContentValues values) {
		synchronized (db) {
			long rowId = db.insert(table, nullColumnHack, values);
			LogUtil.logDebug(TAG, " insert pos :" + rowId);
			// 按rowId读取刚插入的记录，读取的_id未被使用
			Cursor cursor = db.query(true, table, null, null, null, null, null, null
					, (rowId-1) + ", 1");
			if (cursor.moveToFirst()) {
				cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID));
			}
			cursor.close();
			return rowId;
		}
	}
	
	public int delete(Object data) {
		synchronized (db) {
			return OrmSupport.getInstance().delete(db, data);
		}
	}
	
	public int delete(String table, String whereClause, String[] whereArgs) {
		synchronized (db) {
			return db.delete(table, whereClause, whereArgs);
		}
	}
	
	public void update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		synchronized (db) {
			try {
				// Exceptions are printed and dropped, and the changed-row count is not returned,
				// so callers cannot tell whether any row was updated.
				db.update(table, values, whereClause, whereArgs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public <T> List<T> query(Class<T> pojoClass, String[] columns, String selection,
			 String[] selectionArgs, String groupBy, String having, String orderBy) 
	 throws InstantiationException, IllegalAccessException {
		synchronized (db) {
			return OrmSupport.getInstance().query(db, pojoClass, columns, selection, selectionArgs, groupBy, having, orderBy);
		}
	}
	
	public Cursor query(String table, String[] columns, String selection,
			 String[] selectionArgs, String groupBy, String having, String orderBy) {
		synchronized (db) {
			// The returned cursor belongs to the caller, who must close it. The lock covers only
			// creating the cursor, not later reads from it.
			return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		}
	}
	public Cursor rawQuery(String sql, String[] selectionArgs) {
		synchronized (db) {
			return db.rawQuery(sql, selectionArgs);
		}
	}
	
	public boolean isExist(Object data) {
		synchronized (db) {
			return OrmSupport.getInstance().isExist(db, data);
		}
	}
	
	public void closeDB() {
		synchronized (db) {
			if (db.isOpen()) {
				db.close();
			}
			if (helper != null) {
				helper.close();
			}
			if (sDBManager != null) {
				// Code still holding this instance keeps a closed db, while getInstance builds a
				// fresh manager and reopens the database.
				sDBManager = null;
			}
		    LogUtil.logDebug(TAG, "db is closing!");
		}
	}

}
