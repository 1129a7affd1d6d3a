package com.albetia.hhbaseutils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import android.app.Activity;

/**
 * A stack of the open pages, to finish them together: every HHBaseActivity adds itself when it is
 * created, a page's own addActivity call adds one more entry, and closeActivity counts the entries of
 * the pages that are not finishing.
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

	/** Finishes the pages of the last count entries, the newest first; pages already finishing no longer count. */
	public void closeActivity(int count) {
		for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext();) {
			Activity activity = it.next().get();
			if (activity == null || activity.isFinishing()) {
				it.remove();
			}
		}
		List<WeakReference<Activity>> last = activities.subList(Math.max(0, activities.size() - count), activities.size());
		for (int i = last.size() - 1; i >= 0; i--) {
			finish(last.get(i));
		}
		last.clear();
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
