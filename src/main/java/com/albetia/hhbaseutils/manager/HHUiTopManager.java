/*
 * Per-page holder of the top bar manager, which the constructor always builds as a default top bar
 * for the activity, plus the global style each default bar copies when created.
 */
package com.albetia.hhbaseutils.manager;

import android.app.Activity;
import android.graphics.Color;

import com.albetia.drivecoach.R;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;

/**
 * 页面顶部栏的管理，每个页面一个
 */
public class HHUiTopManager {
	/**
	 * 默认顶部栏的全局样式，在创建每个顶部栏时读取
	 */
	public static TopViewInfo mTopViewInfo = new TopViewInfo();
	private HHTopViewManagerImp manager;

	public HHUiTopManager(Activity activity) {
		manager = new HHDefaultTopViewManager(activity);
	}

	public HHTopViewManagerImp getAvailableManager() {
		return manager;
	}

	/**
	 * Fields are public and mutable; HHApplication.onCreate overwrites topBackgroundColor before
	 * pages build their bars.
	 */
	public static class TopViewInfo {
		/** 标题文字大小(sp) */
		public float titleSize = 18;
		public int titleTextColor = Color.BLACK;
		/** 返回按钮左边的图片 */
		public int backLeftDrawable = R.drawable.hh_ic_back;
		public int topLineColor = Color.LTGRAY;
		/** 顶部栏下面分割线的高度(px) */
		public int topLineHeight = 1;
		/** 顶部栏背景色，HHApplication创建时设为getAppAccentColor() */
		public int topBackgroundColor = Color.WHITE;
	}
}
