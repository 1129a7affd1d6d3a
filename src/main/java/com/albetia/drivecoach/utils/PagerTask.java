/*
 * Advances a ViewPager by one page every 3000 ms on the main thread, wrapping to the first page
 * after the last one.
 */
package com.albetia.drivecoach.utils;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;

/**
 * 轮播图自动切换
 */
public class PagerTask {
	/**
	 * 切换间隔
	 */
	private static final long PERIOD = 3000;
	private int count;
	private ViewPager viewPager;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable changeRunnable = new Runnable() {
		@Override
		public void run() {
			if (count > 0) {
				// With count 3, pages go 0, 1, 2, 0. A count of 0 or less skips the move but keeps
				// rescheduling.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
			}
			handler.postDelayed(this, PERIOD);
		}
	};

	public PagerTask(int count, ViewPager viewPager) {
		this.count = count;
		this.viewPager = viewPager;
	}

	/**
	 * 开始轮播
	 */
	public void startChange() {
		handler.postDelayed(changeRunnable, PERIOD);
	}

	/**
	 * 停止轮播
	 */
	public void cancelTask() {
		// Removing the pending post stops the loop, since each run reschedules itself.
		handler.removeCallbacks(changeRunnable);
	}
}
