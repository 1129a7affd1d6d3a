/*
 * Shows a full-screen splash image from a local drawable, for a display time that the base class
 * controls. During setup it makes sure a device token exists and uploads any crash text passed in
 * the "error" extra. It also fetches a splash image path on a background thread and saves it to
 * preferences. When the base class reports the image is done, onSplashImageFinish opens
 * MainActivity or LoginActivity depending on login state and finishes.
 */
package com.albetia.drivecoach.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.base.BaseSplashActivity;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.SystemDataManager;
import com.albetia.drivecoach.utils.HHCrashHandler;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHEncryptUtils;

import java.util.UUID;

/**
 * Description
 * 欢迎页面
 */
public class SplashActivity extends BaseSplashActivity {

	@Override
	protected void onCreate(Bundle savedInstanceBundle) {
		// A window feature has to be requested before content is added, which is why this comes
		// before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceBundle);
	}

	@Override
	public void initValues() {
		// Empties the top bar container before the base setup runs, so the splash shows no title
		// bar.
		getBaseTopLayout().removeAllViews();
		super.initValues();
		//获取欢迎页图片
		getStartImg();

		// 产生设备的唯一标示
		// 先从缓存中取
		String device_token = UserInfoUtils.getUserInfo(getPageContext(),
				"device_token");
		// A token is generated only when none is stored, so later launches reuse the first value.
		if (TextUtils.isEmpty(device_token)) {
			TelephonyManager telManager = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);// 取出imei码
			String deviceId = null;
			// getDeviceId can throw SecurityException without phone-state permission; the catch
			// leaves deviceId null, so a random UUID is used instead.
			try {
				deviceId = telManager.getDeviceId();
			} catch (SecurityException e) {
			}
			// 取不到imei码时用随机码，保存后不再变化
			device_token = HHEncryptUtils.encodeMD5_16(TextUtils.isEmpty(deviceId)
					? UUID.randomUUID().toString() : deviceId) + "_user";
			// Saving the token here keeps it fixed across runs, and SetUpActivity reads it back
			// when logging out.
			UserInfoUtils.saveUserInfo(getPageContext(),
					"device_token", device_token);
		}

		//判断APP是否crash异常
		String crashData=getIntent().getStringExtra("error");
		// Only a non-empty "error" extra triggers an upload; ordinary launches carry none.
		if (!TextUtils.isEmpty(crashData)) {
			HHCrashHandler.getInstance().uploadAppError(getPageContext(), crashData);
		}
	}

	@Override
	protected void onSplashImageFinish() {
		Intent intent = new Intent();
		if (UserInfoUtils.isLogin(getPageContext())) {
			intent.setClass(getPageContext(), MainActivity.class);
		} else {
			intent.setClass(getPageContext(), LoginActivity.class);
		}
		startActivity(intent);
		// Finishing removes the splash from the back stack, so Back on the next screen does not
		// return to it.
		finish();

	}

	@Override
	protected int getSplashImageID() {

		return R.drawable.start;
	}

	@Override
	protected boolean isUseLocalFile() {
		return true;
	}

	@Override
	protected int getSplashLastTime() {

		return 3000;
	}
	/**
	 * 获取欢迎页图片并保存其地址
	 */
	private void getStartImg() {

		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Runs off the UI thread; the path is saved only when the code is 100, and any
				// other code leaves the stored value as it was.
				String jsonString = SystemDataManager.getStartImg();
				int responseCode = JsonParse.getResponseCode(jsonString);
				String img = JsonParse.getResult(jsonString, "result", "source_img");
		
				Log.i("SplashActivity", "img===" + img);
				if (responseCode == 100) {
					UserInfoUtils.saveUserInfo(getPageContext(),
							"preference_splash_drawable_local_path", img);
				}
				}
		}).start();
	}
}
