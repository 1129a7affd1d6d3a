// Stand-in for the Weibo SDK's app registration info (the app only names the type).
package com.sina.weibo.sdk.auth;

public class AuthInfo {
}
