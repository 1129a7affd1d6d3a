package com.albetia.drivecoach.data;

import org.json.JSONObject;

/**
 * 解析接口返回的json
 */
public final class JsonParse {

	/**
	 * 获取返回码，没有可用的返回数据时为-1
	 * 
	 * @param json
	 * @return
	 */
	public static int getResponseCode(String json) {
		try {
			return new JSONObject(json).getInt("code");
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * 获取json中objKey对象下key的值，没有时为""
	 * 
	 * @param json
	 * @param objKey
	 * @param key
	 * @return
	 */
	public static String getResult(String json, String objKey, String key) {
		try {
			return new JSONObject(json).getJSONObject(objKey).optString(key);
		} catch (Exception e) {
			return "";
		}
	}
}
