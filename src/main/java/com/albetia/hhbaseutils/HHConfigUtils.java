package com.albetia.hhbaseutils;

import android.content.Context;

public class HHConfigUtils {

	/** Stores value under key in the private SharedPreferences file. */
	public static void setConfigInfo(Context context, String file, String key, String value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
