/*
 * A Service with no logic of its own; onBind returns null, so clients cannot bind to it.
 */
package com.albetia.drivecoach.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推推送服务（交给PushManager.initialize）
 */
public class GeTuiPushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
