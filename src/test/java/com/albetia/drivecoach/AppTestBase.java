package com.albetia.drivecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.drivecoach.db.DBManager;
import com.albetia.drivecoach.utils.UserInfoUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Base of the job tests: the backend stand-in (started once, its state put back to the seed for each test), the host's
 * part of a device (phone-state permission and an IMEI), a session for the seeded coach, and waiting
 * for worker threads while the main looper idles.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static Backend backend;

	@Before
	public void setUpHost() throws Exception {
		if (backend == null) {
			backend = Backend.start();
		}
		backend.reset();
		backend.useAsProxy();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		// DBManager keeps the database of the first context it was given; each test is a new device
		Field dbManager = DBManager.class.getDeclaredField("manager");
		dbManager.setAccessible(true);
		dbManager.set(null, null);
	}

	/** Signs the seeded coach (the first row of the stand-in's "coaches") in, as a login stores it. */
	protected static JSONObject signIn() throws Exception {
		JSONObject coach = backend.table("coaches").getJSONObject(0);
		for (String key : new String[] {UserInfoUtils.USER_ID, UserInfoUtils.NICK_NAME, UserInfoUtils.HEAD_IMAGE,
				UserInfoUtils.LOGIN_NAME}) {
			UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), key, coach.optString(key));
		}
		return coach;
	}

	/** Idles the main looper, letting worker threads run, until condition holds (at most 10 s). */
	protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("condition not met in 10 s", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Waits for the app's request to path and checks that it carries the logged-out session's empty user id. */
	protected static void sentEmptyUserId(String path) throws Exception {
		waitUntil(() -> backend.lastRequest(path) != null);
		assertEquals(path, "", backend.lastRequest(path).param("user_id"));
	}

	protected static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The next activity started from activity, or null. */
	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Creates, starts and resumes the activity the intent names. */
	protected static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens the manifest's launcher activity, as a tap on the app's icon does. */
	protected static Activity launchApp() throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Waits until activity starts another one, then opens that one. */
	protected static Activity follow(Activity activity) throws Exception {
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = nextStarted(activity)) != null);
		return open(next[0]);
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The text of the TextView with id in activity. */
	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The row at index (headers not counted), as the list's adapter makes it. */
	protected static View row(ListView list, int index) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
	}
}
