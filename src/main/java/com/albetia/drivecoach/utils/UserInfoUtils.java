/*
 * Keeps the signed-in user's details as strings in a private SharedPreferences file, and treats
 * the user as logged in whenever the "user_id" entry is non-empty.
 */
package com.albetia.drivecoach.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.albetia.drivecoach.model.LoginModel;

import java.lang.reflect.Field;

public class UserInfoUtils {
	
	private static final String CONFIG_NAME="preference_file";
	
	public static final String 
	USER_ID = "user_id", HEAD_IMAGE = "head_image", NICK_NAME = "nick_name",
			LOGIN_NAME = "login_name", DEVICE_TOKEN = "device_token";

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(CONFIG_NAME,
				Context.MODE_PRIVATE);
	}

	private static SharedPreferences.Editor getEditor(Context context) {
		return getSharedPreferences(context).edit();
	}
	
	
	public static boolean isLogin(Context context) {
		String userID = getSharedPreferences(context).getString(USER_ID, "");
		return !TextUtils.isEmpty(userID);
	}

	public static String getUserID(Context context) {
		String param = getUserInfo(context, USER_ID);
		if (TextUtils.isEmpty(param)) {
			param = "";
		}
		return param;
	}

	public static String getUserInfo(Context context, String paramName) {
		return getSharedPreferences(context).getString(paramName, "");
	}

	/**
	 * 保存个人信息
	 * @param context
	 * @param paramName
	 * @param paramValue
	 */
	public static void saveUserInfo(Context context, String paramName,
			String paramValue) {
		SharedPreferences.Editor edit = getEditor(context);
		edit.putString(paramName, paramValue);
		edit.commit();
	}

	/**
	 * 保存用户信息
	 * @param context
	 * @param info
	 */
	public static void saveUserInfo(Context context, LoginModel info) {
		// A null info leaves the stored values unchanged.
		if (null != info) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
			Field[] fs = info.getClass().getDeclaredFields();
			SharedPreferences.Editor editor = sharedPreferences.edit();
			try {
				for (Field f : fs) {
					f.setAccessible(true); // 设置些属性是可以访问的
					// Each field that is non-null with non-empty text is stored under the field's
					// own name, so only fields named like "user_id" are seen by isLogin and
					// getUserID; null or empty fields keep whatever value was stored before.
					if(f.get(info)!=null && !TextUtils.isEmpty(f.get(info).toString())){
						editor.putString(f.getName(), f.get(info).toString());// 保存参数
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Committing in finally keeps the fields already written even if reading a later
				// field throws.
				editor.commit();
			}
		}
	}
	
	/**
	 * 重置用户信息
	 * @param mContext
	 */
	public static void resetUserInfo(Context mContext){
		
		SharedPreferences sp = mContext.getSharedPreferences(CONFIG_NAME, 
				Context.MODE_PRIVATE);
		
		SharedPreferences.Editor spEd = sp.edit();
		
		// Only these three keys are blanked; an empty user_id is enough to make isLogin false,
		// while login_name, device_token and any other reflected fields stay stored.
		spEd.putString(USER_ID, "");
		spEd.putString(HEAD_IMAGE, "");
		spEd.putString(NICK_NAME, "");
		
		spEd.commit();
	}
}
