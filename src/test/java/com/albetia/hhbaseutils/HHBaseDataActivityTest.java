/*
 * Drives a minimal HHBaseDataActivity subclass through Robolectric to check the load-state flow.
 * The activity starts in LOADING, which calls onPageLoad. SUCCESS builds the content through
 * initView only the first time and hides the state text's parent. Going back to LOADING hides the
 * content and calls onPageLoad again, but a repeated LOADING does not. A click on the FAILED
 * view's parent reloads once the main looper has run.
 */
package com.albetia.hhbaseutils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * 数据页面的加载状态：LOADING调用onPageLoad，内容只在第一次SUCCESS时创建，点击失败视图重新加载
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HHBaseDataActivityTest {

	/**
	 * Counts onPageLoad and initView calls so the tests can see how often the base class makes
	 * them; content holds the view initView built.
	 */
	public static class DataActivity extends HHBaseDataActivity {
		int loadCount;
		int initViewCount;
		View content;

		@Override
		public boolean initOnCreate() {
			return false;
		}

		@Override
		public void onPageLoad() {
			loadCount++;
		}

		@Override
		public View initView() {
			initViewCount++;
			content = new TextView(this);
			return content;
		}

		@Override
		public void initValues() {
		}

		@Override
		public void initListeners() {
		}

		@Override
		public void processHandlerMsg(Message msg) {
		}
	}

	private DataActivity activity;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so each test begins after
		// the initial LOADING has already called onPageLoad once.
		activity = Robolectric.buildActivity(DataActivity.class).setup().get();
	}

	private TextView stateText() {
		// The state text sits inside a parent view; the tests check that parent's visibility and
		// click it, not the text itself.
		return (TextView) activity.findViewById(R.id.hh_tv_load_state);
	}

	@Test
	public void loadingLoadsAndSuccessBuildsTheContentOnce() {
		assertEquals(1, activity.loadCount);
		assertEquals(0, activity.initViewCount);
		assertEquals(activity.getString(R.string.hh_loading), stateText().getText().toString());

		activity.changeLoadState(HHLoadState.SUCCESS);
		// The second SUCCESS must not rebuild the content, so initViewCount stays 1.
		activity.changeLoadState(HHLoadState.SUCCESS);
		assertEquals(1, activity.initViewCount);
		assertEquals(View.VISIBLE, activity.content.getVisibility());
		assertEquals(View.GONE, ((View) stateText().getParent()).getVisibility());

		activity.changeLoadState(HHLoadState.LOADING);
		// The repeated LOADING adds no call: loadCount goes from 1 to 2, not 3.
		activity.changeLoadState(HHLoadState.LOADING);
		assertEquals(2, activity.loadCount);
		assertEquals(View.GONE, activity.content.getVisibility());
		activity.changeLoadState(HHLoadState.SUCCESS);
		assertEquals(1, activity.initViewCount);
	}

	@Test
	public void tapOnTheFailedViewReloads() {
		activity.changeLoadState(HHLoadState.FAILED);
		assertEquals(activity.getString(R.string.hh_net_error), stateText().getText().toString());

		((View) stateText().getParent()).performClick();
		// Idling the main looper runs any work the click posted, so the reload is visible before
		// loadCount is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, activity.loadCount);
		assertEquals(activity.getString(R.string.hh_loading), stateText().getText().toString());
	}
}
