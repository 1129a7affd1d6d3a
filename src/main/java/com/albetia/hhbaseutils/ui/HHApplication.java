/*
 * Application base: on creation it stores the subclass's accent color as the default top bar
 * background, before any activity builds a bar; subclasses also supply per-state load view
 * customizations.
 */
package com.albetia.hhbaseutils.ui;

import android.app.Application;

import com.albetia.hhbaseutils.manager.HHUiTopManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHLoadViewInfo;

import java.util.Map;

/**
 * 应用的基类
 */
public abstract class HHApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		HHUiTopManager.mTopViewInfo.topBackgroundColor = getAppAccentColor();
	}

	/**
	 * 应用的主色，用作默认顶部栏的背景色
	 */
	protected abstract int getAppAccentColor();

	/**
	 * 各加载状态视图的自定义，null或缺少的状态使用默认
	 */
	protected abstract Map<HHLoadState, HHLoadViewInfo> getLoadViewInfo();
}
