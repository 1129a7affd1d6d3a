// Stand-in for the QQ SDK's error report handed to IUiListener.onError.
package com.tencent.tauth;

public class UiError {
	public String errorDetail;
}
