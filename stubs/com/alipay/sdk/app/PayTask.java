// Stand-in for the Alipay SDK's PayTask (billing): there is no Alipay here, so every payment answers
// unpaid, resultStatus 4000 (failed), in the SDK's "resultStatus={..};memo={..};result={..}" form.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={4000};memo={Alipay is not available};result={}";
	}
}
