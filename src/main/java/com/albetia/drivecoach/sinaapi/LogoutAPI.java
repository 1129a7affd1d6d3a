/*
 * Wraps the Weibo OAuth2 revoke endpoint: the constructor hands the context, app key and token to
 * AbsOpenAPI, and logout sends an asynchronous POST to that endpoint.
 */
package com.albetia.drivecoach.sinaapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 该类封装了新浪微博退出接口。
 * 
 */
public class LogoutAPI extends AbsOpenAPI {

	// 退出授权的接口地址
	private static final String REVOKE_OAUTH_URL = "https://api.weibo.com/oauth2/revokeoauth2";

	/**
	 * 构造函数。
	 * 
	 * @param context
	 *            应用程序上下文环境
	 * @param appKey
	 *            微博开放平台应用授权书上的appKey
	 * @param accessToken
	 *            用户的accessToken
	 */
	public LogoutAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		super(context, appKey, accessToken);
	}

	/**
	 * 退出当前的授权。
	 * 
	 * @param listener
	 *            异步请求回调接口
	 */
	public void logout(RequestListener listener) {
		// Only the app key, from the inherited mAppKey field, is put into the parameters here; the
		// outcome arrives only through the listener.
		WeiboParameters params = new WeiboParameters(mAppKey);
		requestAsync(REVOKE_OAUTH_URL, params, HTTPMETHOD_POST, listener);
	}
}
