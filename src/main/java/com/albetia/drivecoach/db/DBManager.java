/*
 * Wraps DBHelper with add, read, update and delete calls for the search history and login history
 * tables. getInstance creates one instance lazily and keeps the helper in a static field, so every
 * caller shares the helper built from the first context passed in. Each method opens the database
 * and runs its queries; all but getAllLoginNote close it before returning. addSearchHistory,
 * getSearchHistoryList and addLoginHistory are synchronized on the instance.
 */
package com.albetia.drivecoach.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.albetia.drivecoach.model.KeyWordsModel;
import com.albetia.drivecoach.model.LoginAccountNoteModel;

import java.util.ArrayList;
import java.util.List;

public class DBManager {

	private static Context applicationContext;
	private static DBHelper helper;
	private static DBManager manager;
	private static final String TAG = "wu";

	/**
	 * Private, so instances come only from getInstance.
	 */
	private DBManager() {
	}

	/**
	 * Later calls ignore their context argument, so the helper stays tied to whichever context was
	 * given first.
	 */
	public static DBManager getInstance(Context context) {
		if (manager == null) {
			manager = new DBManager();
			applicationContext = context;
			helper = new DBHelper(context);
		}

		return manager;
	}
	

	/**
	 * 保存搜索历史
	 * @param keyWords
	 * @param type
	 */
	public synchronized void addSearchHistory(String keyWords,int type) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Looks for an existing row with the same keyword and type. The type is bound as its
		// decimal string, so 3 becomes "3".
		Cursor cursor = db.query(TableName.T_SEARCH_HISTORY, null, "keyWords = ? and type = ?", new String[] { keyWords,type + "" }, null, null,null);
		ContentValues values = new ContentValues();
		values.put("keyWords", keyWords);
		values.put("type", type);
		// A match is rewritten with the same values, so repeating a search leaves one row per
		// keyword and type instead of a duplicate.
		if (cursor.getCount() > 0) {
			db.update(TableName.T_SEARCH_HISTORY, values, "keyWords = ? and type = ?", new String[] { keyWords,type + "" });
		} else {
			db.insert(TableName.T_SEARCH_HISTORY, null, values);
		}
		cursor.close();
		db.close();
	}

	/**
	 * 获取搜索历史记录
	 */
	public synchronized List<KeyWordsModel> getSearchHistoryList(int type) {
		SQLiteDatabase db = helper.getReadableDatabase();
		List<KeyWordsModel> list = null;
		// There is no ordering clause. The result is never null: when no row has this type, it is
		// an empty list.
		Cursor cursor = db.query(TableName.T_SEARCH_HISTORY, null, " type = ?", new String[] {type+""}, null, null,null);
		if (cursor.getCount() > 0) {
			list = new ArrayList<KeyWordsModel>();
			while (cursor.moveToNext()) {
				KeyWordsModel keyWordsModel = new KeyWordsModel();
				String keyWords = cursor.getString(cursor.getColumnIndex("keyWords"));
				keyWordsModel.setKeyWords(keyWords);
				list.add(keyWordsModel);
			}
		} else {
			list = new ArrayList<KeyWordsModel>();
		}
		cursor.close();
		db.close();
		return list;
	}
	/**
	 * 根据类型删除搜索历史
	 */
	public void deleteSearchHistoryByType(int type) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(TableName.T_SEARCH_HISTORY, null, "type = ?", new String[] {type + "" }, null, null,null);
		if (cursor.getCount() > 0) {
			db.delete(TableName.T_SEARCH_HISTORY, "type = ?", new String[] { type+""});
		}
		cursor.close();
		db.close();
	}
	/**
	 * 根据关键字和类型删除单个搜索历史
	 */
	public void deleteSingleSearchHistoryByType(String keyWord,int type) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Removes every row matching both the keyword and the type; when nothing matches, nothing
		// is deleted.
		db.delete(TableName.T_SEARCH_HISTORY, "keyWords = ? and type = ?", new String[] { keyWord,type+""});
		db.close();
	}
	
	/**
	 * 新增登录记录
	 * @param loginAccountNoteModel
	 */
	public synchronized void addLoginHistory(LoginAccountNoteModel  loginAccountNoteModel) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.query(TableName.LOGIN_HISTORY, null, "user_id = ?", new String[] { loginAccountNoteModel.getUser_id()}, null, null, null);
		ContentValues values = new ContentValues();
		values.put("head_image", loginAccountNoteModel.getHead_image());
		values.put("nick_name", loginAccountNoteModel.getNick_name());
		values.put("login_name", loginAccountNoteModel.getLogin_name());
		if (cursor.getCount() > 0) {
			// Deleting and reinserting, rather than updating, gives the record a new autoincrement
			// id, which puts it first in getAllLoginNote's newest-first list. login_psw is not set
			// here, so it is null on the new row until updateLoginHistoryByUserId writes it.
			db.delete(TableName.LOGIN_HISTORY, "user_id = ?", new String[] { loginAccountNoteModel.getUser_id() });
		} 
		values.put("user_id", loginAccountNoteModel.getUser_id());
		db.insert(TableName.LOGIN_HISTORY, null, values);
		cursor.close();
		db.close();
	}
	/**
	 * 根据user_id 更新登录记录头像和密码
	 * @param user_id
	 * @param head_image
	 * @param login_psw
	 */
	public void updateLoginHistoryByUserId(String user_id, String head_image,String login_psw) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.query(TableName.LOGIN_HISTORY, null, "user_id = ?", new String[] { user_id }, null, null, null);
		ContentValues values = new ContentValues();
		values.put("head_image", head_image);
		values.put("login_psw", login_psw);
		// Only an existing row is changed; an unknown user id writes nothing and creates no row.
		if (cursor.getCount() > 0) {
			db.update(TableName.LOGIN_HISTORY, values, "user_id = ?", new String[] { user_id });
		}
		cursor.close();
		db.close();
	}
	/**
	 * 根据user_id 删除单个登录记录
	 * @param user_id
	 */
	public void deleteLoginHistoryByUserId(String user_id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(TableName.LOGIN_HISTORY, "user_id = ?", new String[] { user_id});
		db.close();
	}
	/**
	 * 读取所有登录的历史记录
	 */
	public List<LoginAccountNoteModel> getAllLoginNote() {
		List<LoginAccountNoteModel> list = new ArrayList<>(); 
        // Select All Query
        String selectQuery = "SELECT * FROM " + TableName.LOGIN_HISTORY+  " order by id desc";
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
            	LoginAccountNoteModel model= null;
            	// Columns are read by position in creation order: id, head_image, nick_name,
            	// user_id, login_name, login_psw. A null or empty image becomes "", so the model
            	// never receives a null image.
            	if(TextUtils.isEmpty(cursor.getString(1))){
            		model = new LoginAccountNoteModel(cursor.getString(0),"", cursor.getString(2), cursor.getString(3), cursor.getString(4),cursor.getString(5));
            	}else{
            		model = new LoginAccountNoteModel(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),cursor.getString(5));
            	}
            	 list.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
	}

	
}
