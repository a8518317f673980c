/*
 * Template for SQLite helpers. Subclasses supply the name, version and SQL, and setContext builds
 * an SQLiteOpenHelper from them and opens a writable database into db. Upgrades drop the tables,
 * so a version rise loses every stored row.
 */
package com.tordalia.app.roadlist;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Base of the app's table helpers: a subclass names its database, version and table SQL, then
 * works on db between setContext and close.
 */
public abstract class DbHelper {
	protected SQLiteDatabase db;
	private SQLiteOpenHelper openHelper;

	protected abstract String getTableTag();

	protected abstract String getDbName();

	protected abstract int getDbVersion();

	protected abstract String[] getCreateSql();

	protected abstract String[] getDropSql();

	/**
	 * Opens the database, creating its tables on first use; a new version drops and recreates them.
	 */
	public void setContext(Context context) {
		openHelper = new SQLiteOpenHelper(context, getDbName(), null, getDbVersion()) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				for (String sql : getCreateSql()) {
					db.execSQL(sql);
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				for (String sql : getDropSql()) {
					db.execSQL(sql);
				}
				onCreate(db);
			}
		};
		// Opening the database runs onCreate or onUpgrade right here, so setContext does disk work
		// on the calling thread and must come before any use of db.
		db = openHelper.getWritableDatabase();
	}

	public void close() {
		// Closes the database the helper opened; db must not be used afterwards until setContext
		// runs again.
		openHelper.close();
	}

	protected void checkCursor(Cursor cursor) {
		Log.i(getTableTag(), "cursor count---" + cursor.getCount());
	}
}
