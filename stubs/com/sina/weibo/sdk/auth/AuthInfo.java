// Stand-in for the Weibo SDK's app registration info: it keeps nothing, since the sign-in it would
// serve never completes here.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
