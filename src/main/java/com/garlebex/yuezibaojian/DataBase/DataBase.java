/*
 * Keeps one read-only connection to the content database in a process-wide singleton and runs
 * parameterized queries on it, opening the connection lazily.
 */
package com.garlebex.yuezibaojian.DataBase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garlebex.yuezibaojian.member.GlobalVar;

/**
 * 读取 DataManage 解压到数据库目录的内容库。
 */
public class DataBase {
	public static final String DB_NAME = "yuezi.db";
	private static DataBase instance = new DataBase();
	private SQLiteDatabase db;

	private DataBase() {
	}

	public static DataBase getInstance() {
		return instance;
	}

	/**
	 * 新的 SQL 把值作为参数传入。数据库已关闭或换了位置时重新打开。
	 */
	public Cursor execQuery(String sql, String... args) {
		String path = GlobalVar.getInstance().getDatabasePath(DB_NAME).getPath();
		// Reopens when there is no handle, the handle was closed, or GlobalVar now reports a
		// different path; otherwise each call reuses it.
		if (db == null || !db.isOpen() || !db.getPath().equals(path)) {
			db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		}
		return db.rawQuery(sql, args);
	}
}
