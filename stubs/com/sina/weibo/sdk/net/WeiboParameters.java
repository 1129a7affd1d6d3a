// Stand-in for the Weibo SDK's request parameters; nothing is ever sent (see AsyncWeiboRunner), so it
// keeps nothing.
package com.sina.weibo.sdk.net;

public class WeiboParameters {
	public WeiboParameters(String appKey) {
	}

	public void put(String key, String value) {
	}
}
