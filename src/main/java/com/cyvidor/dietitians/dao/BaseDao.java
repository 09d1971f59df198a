/*
 * Runs hand-built SQL strings against the app's SQLite database, which is opened through
 * DataBaseHelper. The string constants are SQL fragments that subclasses join into statements.
 * Each base operation opens a fresh writable connection with getDataBase, keeps it in useDatabase
 * and runs the statement. Delete, update, insert and batch insert close that connection in a
 * finally block. baseSelect returns an open cursor and leaves the connection open, so the caller
 * closes the cursor and then calls close(). Failures are logged and swallowed, so callers get a
 * null cursor or a skipped write instead of an exception.
 */
package com.cyvidor.dietitians.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvidor.dietitians.util.LogTools;
import com.cyvidor.kit.box.JavaKit;

import java.util.List;

/**
 * Database base operation.
 * 1、You should write SQL statement by hand.
 * 2、You should close the db connection,and release resources,when call insert,update,delete,query function.
 *
 */
public abstract class BaseDao {

	public static final String SELECT_ALL_FROM = "select * from";

	public static final String SELECT = "select";
	
	public static final String MAX = "max";

	public static final String INSEERT_INTO = "insert into";

	public static final String DELETE_FROM = "delete from";

	public static final String UPDATE = "update";

	public static final String FROM = "from";

	public static final String WHERE = "where";

	public static final String VALUES = "values";

	public static final String GROUP_BY = "group by";

	public static final String SET = "set";

	public static final String ORDER_BY = "order by";

	public static final String AND = "and";

	public static final String ASC = "asc";

	public static final String DESC = "desc";

	/**
	 * Quote placed around text values; run the value through escapeSql first so quotes inside it
	 * are doubled.
	 */
	public static final String I = "'";

	public static final String EQ = "=";

	/**
	 * Separator between fragments; the keyword constants carry no spaces of their own, so every
	 * join needs U, as in SELECT_ALL_FROM + U + table.
	 */
	public static final String U = " ";

	public static final String BL = "(";

	public static final String BR = ")";

	public static final String C = ",";

	/**
	 * Sex and boolean flags come in two forms: text "0"/"1" for text columns and ints for integer
	 * columns.
	 */
	public static final String SEX_STRING_WOMAN_FLAG = "0";

	public static final String SEX_STRING_MAN_FLAG = "1";

	public static final String COMMON_STRING_BOOL_TRUE_FLAG = "1";

	public static final String COMMON_STRING_BOOL_FALSE_FLAG = "0";

	public static final int COMMON_INT_BOOL_TRUE_FLAG = 1;

	public static final int COMMON_INT_BOOL_FALSE_FLAG = 0;

	private Context context;

	private SQLiteDatabase useDatabase;

	public BaseDao(Context context) {
		this.context = context;
	}

	/**
	 * Doubles single quotes so a value can sit inside a quoted SQL literal.
	 * A null value becomes "null", as plain concatenation would give.
	 */
	public static String escapeSql(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Get database for writing
	 */
	public SQLiteDatabase getDataBase() {
		// Each call builds a new helper and opens a separate connection; on failure the exception
		// is only printed and null is returned.
		SQLiteDatabase dicData = null;
		DataBaseHelper myDbHelper;
		myDbHelper = new DataBaseHelper(context);
		try {
			// createDataBase runs before the open so the bundled database is copied on first use,
			// or upgraded, before anything reads it.
			myDbHelper.createDataBase();
			dicData = myDbHelper.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dicData;
	}

	/**
	 * Select data from database,you should close database yourself when call
	 * this method
	 */
	public Cursor baseSelect(String sql) {
		LogTools.e(this, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		LogTools.e(this, "DB ACTION:Select");
		LogTools.e(this, "DB SQL>>>:" + sql);
		Cursor cursor = null;
		try {
			// The connection is kept in useDatabase so close() can release it once the caller has
			// finished with the cursor.
			setUseDatabase(getDataBase());
			cursor =  getUseDatabase().rawQuery(sql, null);
			// getCount makes the query run here, so a bad statement fails inside this try and the
			// method returns null.
			LogTools.e(this, "DB RESULT:Cursor size:"+cursor.getCount());
		} catch (Exception e) {
			LogTools.e(this, "DB RESULT:Select Fail");
			e.printStackTrace();
		}
		LogTools.e(this, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		return cursor;
	}

	public void baseDelete(String sql) {
		LogTools.e(this, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		LogTools.e(this, "DB ACTION:Delete");
		LogTools.e(this, "DB SQL>>>:" + sql);
		try {
			setUseDatabase(getDataBase());
			getUseDatabase().execSQL(sql);
			LogTools.e(this, "DB RESULT:Delete complete");
		} catch (Exception e) {
			LogTools.e(this, "DB RESULT:Delete fail");
			e.printStackTrace();
		} finally {
			// Runs in finally so the connection is released whether or not the statement failed.
			close();
		}
		LogTools.e(this, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
	}

	public void baseUpdate(String sql) {
		LogTools.e(this, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		LogTools.e(this, "DB ACTION:Update");
		LogTools.e(this, "DB SQL>>>:" + sql);
		try {
			setUseDatabase(getDataBase());
			getUseDatabase().execSQL(sql);
			LogTools.e(this, "DB RESULT:Update complete");
		} catch (Exception e) {
			LogTools.e(this, "DB RESULT:Update fail");
			e.printStackTrace();
		} finally {
			close();
		}
		LogTools.e(this, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
	}

	public void baseInsert(String sql) {
		LogTools.e(this, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		LogTools.e(this, "DB ACTION:Insert");
		LogTools.e(this, "DB SQL>>>:" + sql);
		try {
			setUseDatabase(getDataBase());
			getUseDatabase().execSQL(sql);
			LogTools.e(this, "DB RESULT:Insert complete");
		} catch (Exception e) {
			LogTools.e(this, "DB RESULT:Insert fail");
			e.printStackTrace();
		} finally {
			close();
		}
		LogTools.e(this, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
	}

	/**
	 * Runs several insert statements in one transaction
	 */
	public void baseInserMultiple(List<String> sqlList) {
		// Returns before any connection is opened when the list is null or empty.
		if (JavaKit.isListEmpty(sqlList)) {
			return;
		}
		setUseDatabase(getDataBase());
		SQLiteDatabase db = getUseDatabase();
		try {
			db.beginTransaction();
			for (int i = 0; i < sqlList.size(); i++) {
				db.execSQL(sqlList.get(i));
				LogTools.e(this, "DB RESULT:Insert one of multiple complete");
			}
			// Reached only when every statement has run; endTransaction then commits, otherwise it
			// rolls back, so one failing insert leaves none of the batch applied.
			db.setTransactionSuccessful();
			LogTools.e(this, "DB RESULT:Insert multiple complete");
		} catch (Exception e) {
			LogTools.e(this, "DB RESULT:Insert multiple fail");
			e.printStackTrace();
		} finally {
			db.endTransaction();
			close();
		}
	}

	public void close() {
		// Skips the close when no operation has run yet, when opening failed, or when the
		// connection is already closed.
		if (useDatabase != null && useDatabase.isOpen()) {
			useDatabase.close();
		}
	}

	public SQLiteDatabase getUseDatabase() {
		return useDatabase;
	}

	public void setUseDatabase(SQLiteDatabase useDatabase) {
		this.useDatabase = useDatabase;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
