/*
 * Maps annotated entity classes to SQLite tables by reflection, taking the table name from
 * DatabaseTable or the class's simple name and one column per DatabaseField field, named by the
 * annotation or by the field itself. createTable builds the CREATE TABLE statement, insert reads
 * each value through a getter and binds it, and query creates one object per row and fills it
 * through setters. delete and isExist both use generateSelection, which matches on the primary key
 * value or, failing that, on every non-null field. Getter and setter names come from capitalising
 * the first letter of a field or column name, and SERIALIZABLE fields get no column.
 */
package com.briteza.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.briteza.db.annotation.DatabaseField;
import com.briteza.db.annotation.DatabaseField.DataType;
import com.briteza.db.annotation.DatabaseTable;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrmSupport {
	private static String TAG = OrmSupport.class.getSimpleName();
	private static OrmSupport sOrmSupport = null;

	private OrmSupport() {
	}

	/**
	 * Creates the single instance on first use; the second null check inside the lock keeps two
	 * threads that both saw null from each building one.
	 */
	public static OrmSupport getInstance() {
		if (sOrmSupport == null) {
			synchronized (OrmSupport.class) {
				if (sOrmSupport == null)
					sOrmSupport = new OrmSupport();
			}
		}
		return sOrmSupport;
	}

	public void createTable(SQLiteDatabase db, Class<? extends Object> entityClass) {
		StringBuffer strSQL = new StringBuffer();
		strSQL.append("CREATE TABLE IF NOT EXISTS ");
		DatabaseTable tableAnnotation = entityClass.getAnnotation(DatabaseTable.class);
		// An absent or empty tableName falls back to the class's simple name, so an unannotated
		// class Note gets table Note; every method repeats this rule so they all address the same
		// table.
		if (tableAnnotation != null && tableAnnotation.tableName() != null && !tableAnnotation.tableName().equals("")) {
			strSQL.append(tableAnnotation.tableName());
		} else {
			strSQL.append(entityClass.getSimpleName());
		}
		strSQL.append(" (");
		// getDeclaredFields returns only fields declared on this class, so annotated fields
		// inherited from a superclass get no column.
		Field[] fields = entityClass.getDeclaredFields();
		String split = "";
		for (Field field : fields) {
			DatabaseField fieldAnt = field.getAnnotation(DatabaseField.class);
			if (null != fieldAnt) {
				if (fieldAnt.dataType() == DataType.SERIALIZABLE)
					continue;
				if (fieldAnt.name() != null && !fieldAnt.name().equals("")) {
					if (fieldAnt.dataType() != DataType.SERIALIZABLE) {
						strSQL.append(split + fieldAnt.name());
						split = ",";
					}
				} else {
					if (fieldAnt.dataType() != DataType.SERIALIZABLE) {
						strSQL.append(split + field.getName());
						split = ",";
					}
				}
				// String maps to text, int or Integer to integer, and any other type to text with
				// a warning; generatedId only takes effect in the integer branch.
				if (field.getType().getName().equals(String.class.getName())) {
					strSQL.append(" text");
				} else if (field.getType().getName().equals(Integer.class.getName()) || field.getType().getName().equals(int.class.getName())) {
					strSQL.append(" integer");
					if (fieldAnt.generatedId()) {
						strSQL.append(" primary key autoincrement");
					}
				} else {
					Log.w(TAG, "what's the field type :" + field.getType().getName());
					strSQL.append(" text");
				}
			}
		}
		strSQL.append(")");
		Log.v(TAG, strSQL.toString());
		db.execSQL(strSQL.toString());
	}

	public void insert(SQLiteDatabase db, Object entity) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		Class<? extends Object> entityClass = entity.getClass();

		StringBuffer strSQL = new StringBuffer();
		strSQL.append("insert into ");
		DatabaseTable databaseTableAnnotation = entityClass.getAnnotation(DatabaseTable.class);
		if (databaseTableAnnotation != null && databaseTableAnnotation.tableName() != null && !databaseTableAnnotation.tableName().equals("")) {
			strSQL.append(databaseTableAnnotation.tableName());
		} else
			strSQL.append(entityClass.getSimpleName());
		strSQL.append(" (");

		Field[] fields = entityClass.getDeclaredFields();
		Log.v(TAG, "field size :" + fields.length);

		String split = "";
		StringBuffer valueStrSQL = new StringBuffer();
		// values are bound, never concatenated into the statement
		List<Object> bindArgs = new ArrayList<Object>();
		// The placeholder and the column name are appended in the same iteration with the same
		// separator, so the nth ? lines up with the nth column: fields title and body give "insert
		// into Note (title ,body )values(?,?)".
		for (Field field : fields) {
			DatabaseField fieldAnt = field.getAnnotation(DatabaseField.class);
			if (null != fieldAnt) {
				// Generated-id columns are left out so SQLite assigns their values.
				if (fieldAnt.dataType() != DataType.SERIALIZABLE && !fieldAnt.generatedId()) {
					// Field title gives getTitle; if no such public getter exists the value stays
					// null and the column is bound to NULL.
					String methodName = "get" + field.getName().substring(0, 1).toUpperCase() + field.getName().substring(1);
					Object value = null;
					try {
						value = entityClass.getMethod(methodName).invoke(entity);
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					}
					valueStrSQL.append(split + "?");
					bindArgs.add(value);
				}
				if (fieldAnt.name() != null && !fieldAnt.name().equals("")) {
					if (fieldAnt.dataType() != DataType.SERIALIZABLE && !fieldAnt.generatedId()) {
						strSQL.append(split + fieldAnt.name() + " ");
						split = ",";
					}
				} else {
					if (fieldAnt.dataType() != DataType.SERIALIZABLE && !fieldAnt.generatedId()) {
						String name = field.getName();
						strSQL.append(split + name + " ");
						split = ",";
					}
				}
			}
		}
		strSQL.append(")");
		strSQL.append("values(");
		strSQL.append(valueStrSQL);
		strSQL.append(")");
		Log.v(TAG, strSQL.toString());
		db.execSQL(strSQL.toString(), bindArgs.toArray());
	}

	public int delete(SQLiteDatabase db, Object entity) {
		Class<? extends Object> entityClass = entity.getClass();

		DatabaseTable databaseTableAnnotation = entityClass.getAnnotation(DatabaseTable.class);
		String tableName = null;
		if (databaseTableAnnotation != null && databaseTableAnnotation.tableName() != null && !databaseTableAnnotation.tableName().equals("")) {
			tableName = databaseTableAnnotation.tableName();
		} else {
			tableName = entityClass.getSimpleName();
		}
		// Returns the number of rows removed, as reported by SQLiteDatabase.delete.
		Selection selection = generateSelection(db, entity);
		int delete = db.delete(tableName, selection.getSelection(), selection.getSelectionArgs());
		Log.v(TAG, "delete num:" + delete);
		return delete;
	}

	public boolean isExist(SQLiteDatabase db, Object entity) {
		Class<? extends Object> entityClass = entity.getClass();

		DatabaseTable databaseTableAnnotation = entityClass.getAnnotation(DatabaseTable.class);
		String tableName = null;
		if (databaseTableAnnotation != null && databaseTableAnnotation.tableName() != null && !databaseTableAnnotation.tableName().equals("")) {
			tableName = databaseTableAnnotation.tableName();
		} else {
			tableName = entityClass.getSimpleName();
		}
		// Uses the same selection as delete, so true here means delete would remove at least one
		// row.
		Selection selection = generateSelection(db, entity);
		Cursor cursor = db.query(tableName, null, selection.getSelection(), selection.getSelectionArgs(), null, null, null);
		// The cursor is closed before returning; the result is true only when at least one row matches.
		try {
			return (cursor.moveToFirst());
		} finally {
			cursor.close();
		}
	}

	/**
	 * Queries the table of the given entity class and fills one new instance per row through its setters.
	 * 
	 * @return the list of entities, empty if no row matched.
	 */
	public <T> List<T> query(SQLiteDatabase db, Class<T> entityClass, String[] projection, String selection, String[] selectionArgs, String groupBy, String having,
			String sortOrder) throws InstantiationException, IllegalAccessException {
		Log.v(TAG, "--- query :" + entityClass.getSimpleName());
		DatabaseTable databaseTableAnnotation = entityClass.getAnnotation(DatabaseTable.class);
		String tableName = null;
		if (databaseTableAnnotation != null && databaseTableAnnotation.tableName() != null && !databaseTableAnnotation.tableName().equals("")) {
			tableName = databaseTableAnnotation.tableName();
		} else
			tableName = entityClass.getSimpleName();

		Field[] fields = entityClass.getDeclaredFields();
		Map<String, DataType> dataTypes = new HashMap<String, DatabaseField.DataType>();
		for (Field field : fields) {
			DatabaseField fieldAnt = field.getAnnotation(DatabaseField.class);
			if (null != fieldAnt) {
				if (fieldAnt.dataType().equals(DataType.SERIALIZABLE))
					continue;
				String fieldName = fieldAnt.name();
				if (fieldName == null || fieldName.equals("")) {
					fieldName = field.getName();
				}
				// An int or Integer field is always read as INTERGER whatever its annotation says;
				// any other field keeps its annotated dataType, STRING by default.
				if (field.getType().getName().equals(Integer.class.getName()) || field.getType().getName().equals(int.class.getName())) {
					dataTypes.put(fieldName, DataType.INTERGER);
				} else {
					dataTypes.put(fieldName, fieldAnt.dataType());
				}
			}
		}

		List<T> list = new ArrayList<T>();
		Cursor cursor = db.query(tableName, projection, selection, selectionArgs, groupBy, having, sortOrder);
		try {
		if (cursor != null && cursor.moveToFirst()) {
			do {
				// Needs an accessible no-argument constructor; a failure here leaves the method
				// with InstantiationException or IllegalAccessException, and the finally block
				// still closes the cursor.
				T entity = entityClass.newInstance();
				for (Map.Entry<String, DataType> entry : dataTypes.entrySet()) {
					String key = entry.getKey();
					DataType dataType = entry.getValue();
					// getColumnIndexOrThrow throws IllegalArgumentException when the projection
					// leaves out a mapped column; it sits outside the inner try, so it ends the
					// whole query.
					String valueStr = cursor.getString(cursor.getColumnIndexOrThrow(key));
					// The setter is named after the column key, so with an annotation name such as
					// user_id the setter must be setUser_id.
					String methodName = "set" + key.substring(0, 1).toUpperCase() + key.substring(1);

					try {
						if (dataType == DataType.INTERGER) {
							// The setter must take a primitive int; one taking Integer is not
							// found and that field is only logged and skipped.
							Method setter = entityClass.getMethod(methodName, int.class);
							// A NULL column makes getString return null; the field then keeps its
							// default.
							if (valueStr != null)
								setter.invoke(entity, Integer.parseInt(valueStr));
						} else if (dataType == DataType.STRING) {
							Method setter = entityClass.getMethod(methodName, String.class);
							setter.invoke(entity, valueStr);
						}
					} catch (NoSuchMethodException e) {
						Log.e(TAG, e.getMessage());
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						Log.e(TAG, e.getMessage());
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						Log.e(TAG, e.getMessage());
						e.printStackTrace();
					}
				}
				list.add(entity);
			} while (cursor.moveToNext());
		}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	private Selection generateSelection(SQLiteDatabase db, Object entity) {
		Class<? extends Object> entityClass = entity.getClass();
		String primaryKey = null;
		Object primaryKeyVal = null;
		Field[] entityFields = entityClass.getDeclaredFields();
		List<Field> list = new ArrayList<Field>();
		for (Field entityField : entityFields) {
			DatabaseField ant = entityField.getAnnotation(DatabaseField.class);
			if (null != ant) {
				// If several fields are marked as primary key, the last one declared wins, value
				// included.
				if (ant.isPrimaryKey()) {
					primaryKey = (ant.name() != null && !ant.name().equals("")) ? ant.name() : entityField.getName();
					try {
						// Reading a private field this way throws IllegalAccessException, so the
						// getter is tried next.
						primaryKeyVal = entityField.get(entity);
					} catch (Exception e) {
						e.printStackTrace();
						String methodName = "get" + entityField.getName().substring(0, 1).toUpperCase() + entityField.getName().substring(1);
						try {
							primaryKeyVal = entityClass.getMethod(methodName).invoke(entity);
						} catch (NoSuchMethodException e1) {
							e1.printStackTrace();
						} catch (IllegalAccessException e1) {
							e1.printStackTrace();
						} catch (IllegalArgumentException e1) {
							e1.printStackTrace();
						} catch (InvocationTargetException e1) {
							e1.printStackTrace();
						}
					}
				} else
					list.add(entityField);
			}
		}

		String selection = null;
		String[] selectionArgs = null;
		StringBuilder selectionSb = new StringBuilder();

		// For example, title "A" with body null gives selection "title = ? " and args ["A"]; two
		// non-null fields give "title = ? and body = ? ".
		if (null == primaryKeyVal) {
			// no primary key value: match on every other non-null field
			List<String> selectionArgList = new ArrayList<String>();
			String split = "";
			for (Field field : list) {
				DatabaseField ant = field.getAnnotation(DatabaseField.class);
				String methodName = "get" + field.getName().substring(0, 1).toUpperCase() + field.getName().substring(1);
				Object val = null;
				try {
					val = entityClass.getMethod(methodName).invoke(entity);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (val == null)
					continue;
				// A primitive int field arrives boxed from its getter and is turned into its
				// decimal String here.
				if (!field.getType().getName().equals(String.class.getName())) {
					if (field.getType().getName().equals(int.class.getName())) {
						val = Integer.toString((Integer) val);
					}
				}
				// Every non-null value is passed as its String form.
				selectionArgList.add(String.valueOf(val));
				String ant_name = (ant.name() != null && !ant.name().equals("")) ? ant.name() : field.getName();
				selectionSb.append(split + ant_name + " = ? ");
				split = "and ";
			}

			selectionArgs = new String[selectionArgList.size()];
			for (int i = 0; i < selectionArgList.size(); i++) {
				selectionArgs[i] = selectionArgList.get(i);
			}
		} else {
			// A primary key id holding 7 gives selection "id = ? " and args ["7"]; the other
			// fields are ignored.
			selectionSb.append(primaryKey + " = ? ");
			// The primary key value is passed as its String form.
			selectionArgs = new String[] { String.valueOf(primaryKeyVal) };
		}
		selection = selectionSb.toString();
		return new Selection(selection, selectionArgs);
	}

	/**
	 * Pairs a where clause with its arguments in the form db.delete and db.query take them.
	 */
	private class Selection {
		private String selection;
		private String[] selectionArgs;

		public Selection(String selection, String[] selectionArgs) {
			this.selection = selection;
			this.selectionArgs = selectionArgs;
		}

		public String getSelection() {
			return selection;
		}

		public String[] getSelectionArgs() {
			return selectionArgs;
		}
	}
}
