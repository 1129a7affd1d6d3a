/*
 * Parses a Weibo user JSON string into a name and two avatar URLs.
 */
package com.albetia.drivecoach.sinaapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博用户信息
 */
public class User {
	/** 昵称 */
	public String name;
	/** 大头像 */
	public String avatar_large;
	/** 高清头像 */
	public String avatar_hd;

	/**
	 * Returns null when the string is not valid JSON. A missing key gives an empty string, since
	 * optString falls back to one.
	 */
	public static User parse(String jsonString) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			User user = new User();
			user.name = jsonObject.optString("name");
			user.avatar_large = jsonObject.optString("avatar_large");
			user.avatar_hd = jsonObject.optString("avatar_hd");
			return user;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
