package com.albetia.hhbaseutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

/**
 * A stack of the activities that added themselves, to finish them together.
 */
public class HHActivityUtils {

	private static HHActivityUtils instance;

	private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	public static synchronized HHActivityUtils getInstance() {
		if (instance == null) {
			instance = new HHActivityUtils();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(new WeakReference<Activity>(activity));
	}

	/** Finishes the last count activities added and takes them off the stack. */
	public void closeActivity(int count) {
		for (int i = 0; i < count && !activities.isEmpty(); i++) {
			finish(activities.remove(activities.size() - 1));
		}
	}

	/** Finishes every activity on the stack and empties it. */
	public void clearActivity() {
		closeActivity(activities.size());
	}

	private void finish(WeakReference<Activity> reference) {
		Activity activity = reference.get();
		if (activity != null) {
			activity.finish();
		}
	}
}
