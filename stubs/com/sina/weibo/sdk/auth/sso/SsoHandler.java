// Stand-in for the Weibo SDK's sign-in handler: there is no Weibo here, so a sign-in never completes
// (the listener is never called).
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorize(WeiboAuthListener listener) {
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
