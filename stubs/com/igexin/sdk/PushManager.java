// Stand-in for the GeTui push SDK's PushManager: no push channel here; it records the services the app
// names, for a test to read.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
	private static final PushManager instance = new PushManager();
	private Class<?> pushService;
	private Class<? extends GTIntentService> intentService;

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context, Class<?> userPushService) {
		pushService = userPushService;
	}

	public void registerPushIntentService(Context context, Class<? extends GTIntentService> userIntentService) {
		intentService = userIntentService;
	}

	public Class<?> getPushService() {
		return pushService;
	}

	public Class<? extends GTIntentService> getIntentService() {
		return intentService;
	}
}
