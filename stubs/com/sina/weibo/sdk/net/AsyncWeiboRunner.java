// Stand-in for the Weibo SDK's asynchronous open-API runner: there is no Weibo service here, so every
// request ends in the listener's onWeiboException.
package com.sina.weibo.sdk.net;

import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboException;

public class AsyncWeiboRunner {
	public AsyncWeiboRunner(Context context) {
	}

	public void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
		listener.onWeiboException(new WeiboException("Weibo is not available: " + url));
	}
}
