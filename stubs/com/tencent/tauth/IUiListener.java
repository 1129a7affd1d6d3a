// Stand-in for the QQ SDK's callback interface (sign-in and user-info answers).
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
