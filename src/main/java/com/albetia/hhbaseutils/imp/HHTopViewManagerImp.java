/*
 * Top bar contract: supplies the bar's view and sets its title.
 */
package com.albetia.hhbaseutils.imp;

import android.view.View;

/**
 * 页面顶部栏的管理
 */
public interface HHTopViewManagerImp {
	View getTopView();

	void setTitle(CharSequence title);
}
