/*
 * Runs an Alipay payment on a new worker thread and hands the raw result string to the caller's
 * Handler in a message whose what is ALIPAY_RESULT. isSuccess then parses that string and reports
 * success only when its resultStatus is "9000".
 */
package com.albetia.drivecoach.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

public class AlipayTools {
	
	/**
	 * Message code the caller's Handler should match on to recognise a payment result.
	 */
	public final static int ALIPAY_RESULT = 10000;
	/*****
	 * 支付宝支付
	 * 
	 * @param activity
	 * @param handler
	 * @param orderInfo
	 */
	public static void pay(final Activity activity,final Handler handler,final String orderInfo) {
		
		
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				
				// PayTask.pay runs here on the worker thread, and the Handler carries its result
				// back to the thread that owns the Handler's Looper.
				PayTask alipay = new PayTask(activity);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(orderInfo, true);

				Message msg = new Message();
				msg.what = ALIPAY_RESULT;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};

		// 在子线程中调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	/*****
	 * 是否支付宝进支付成功
	 * 
	 * @param result
	 * @return
	 */
	public static boolean isSuccess(String result){
		Log.i("wu", "result is =="+result);
		boolean success = false;
		if (!TextUtils.isEmpty(result)) {
			// Example: "resultStatus={9000};memo={}" splits into "resultStatus={9000}" and
			// "memo={}". The first part splits on "=" to give "{9000}", and the substring then
			// strips the outer braces to leave "9000". If no part starts with resultStatus=, the
			// status stays "" and the method returns false.
			String[] split = result.split(";");
			String resultStatus = "";
			for (int i = 0; i < split.length; i++) {
				if (split[i].startsWith("resultStatus=")) {
					String string = split[i];
					String[] split2 = string.split("=");
					resultStatus = split2[1];
					resultStatus = resultStatus.substring(1, resultStatus.length()-1);
					break;
				}
			}
			if (resultStatus.equals("9000")) {
				success = true;
			}
		}
		return success;
	}

}
