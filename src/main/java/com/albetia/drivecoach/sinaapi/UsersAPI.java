/*
 * Fetches one Weibo user's profile by uid through the base class's asynchronous request, so the
 * result arrives in the given RequestListener rather than as a return value.
 */
package com.albetia.drivecoach.sinaapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 微博用户接口
 */
public class UsersAPI extends AbsOpenAPI {

	private static final String SHOW_URL = "https://api.weibo.com/2/users/show.json";

	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		super(context, appKey, accessToken);
	}

	/**
	 * 根据用户ID获取用户信息
	 * 
	 * @param uid
	 * @param listener
	 */
	public void show(long uid, RequestListener listener) {
		WeiboParameters params = new WeiboParameters(mAppKey);
		// The uid is sent as its decimal string; requestAsync then adds access_token and issues a
		// GET.
		params.put("uid", String.valueOf(uid));
		requestAsync(SHOW_URL, params, HTTPMETHOD_GET, listener);
	}
}
