package com.albetia.hhbaseutils.view.swipe;

import android.content.Context;

/**
 * One button of a SwipeMenu.
 */
public class SwipeMenuItem {

	private final Context context;
	private int width;
	private int background;
	private String title;
	private int titleColor = 0xFFFFFFFF;
	private int titleSize = 15;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	/** The width in px. */
	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	/** A drawable or colour resource id. */
	public void setBackground(int resId) {
		this.background = resId;
	}

	public int getBackground() {
		return background;
	}

	public void setTitle(int resId) {
		this.title = context.getString(resId);
	}

	public String getTitle() {
		return title;
	}

	/** A colour value (not a resource id). */
	public void setTitleColor(int color) {
		this.titleColor = color;
	}

	public int getTitleColor() {
		return titleColor;
	}

	/** The text size in sp. */
	public void setTitleSize(int sp) {
		this.titleSize = sp;
	}

	public int getTitleSize() {
		return titleSize;
	}
}
