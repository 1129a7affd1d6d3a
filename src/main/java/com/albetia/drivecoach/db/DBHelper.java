/*
 * Creates the local SQLite database the first time it is opened, with three tables: search
 * history, news channels and saved login records. Table names come from TableName. The channel
 * column names are public constants here, so other code can use them to build queries.
 */
package com.albetia.drivecoach.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	private Context context;
	private static final String DB_NAME = "shuyang.db";
	public static final String TABLE_CHANNEL="channel";
	public static final String ID="news_class_id";
	public static final String NAME="news_class_name";
	public static final String SELECT="is_select";

	public DBHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		/**
		 * 搜索历史
		 */
		String createSearchHistory = "create table " + TableName.T_SEARCH_HISTORY + "(id integer primary key autoincrement,   type integer, keyWords text )";
		db.execSQL(createSearchHistory);
		//新闻分类
		String sql = "create table if not exists "
				+ TABLE_CHANNEL
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ ID +  " TEXT , "
				+ NAME + " TEXT ,"
				+ SELECT + " TEXT "
				+ ")";
		// Only the channel table uses "if not exists". The other two statements run once, because
		// SQLiteOpenHelper calls onCreate only when the database file is first created.
		db.execSQL(sql);


		/**
		 * 登录历史
		 */
		String createLoginHistory = "create table " + TableName.LOGIN_HISTORY+ "(id integer primary key autoincrement,   head_image text,   nick_name text, "
					+ "  user_id text,   login_name text, login_psw text )";
		db.execSQL(createLoginHistory);
		
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
