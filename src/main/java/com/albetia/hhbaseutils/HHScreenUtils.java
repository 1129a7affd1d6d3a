package com.albetia.hhbaseutils;

import android.content.Context;

public class HHScreenUtils {

	/** The display width in px. */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** The display height in px. */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
