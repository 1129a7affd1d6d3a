package com.albetia.hhbaseutils.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.HHDensityUtils;

/**
 * A row of dots showing which page of a banner is shown.
 */
public class HHSelectCircleView extends LinearLayout {

	private static final int COLOR_SELECTED = 0xFFFFFFFF;
	private static final int COLOR_NORMAL = 0x80FFFFFF;

	public HHSelectCircleView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	public HHSelectCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	/** Adds count dots; the first is selected. */
	public void addChild(int count) {
		int size = HHDensityUtils.dip2px(getContext(), 6);
		int margin = HHDensityUtils.dip2px(getContext(), 3);
		for (int i = 0; i < count; i++) {
			View dot = new View(getContext());
			GradientDrawable circle = new GradientDrawable();
			circle.setShape(GradientDrawable.OVAL);
			dot.setBackground(circle);
			LayoutParams params = new LayoutParams(size, size);
			params.setMargins(margin, margin, margin, margin);
			addView(dot, params);
		}
		setSelectPosition(0);
	}

	/** Removes all dots. */
	public void clear() {
		removeAllViews();
	}

	/** Highlights dot index; an index with no dot is ignored. */
	public void setSelectPosition(int index) {
		if (index < 0 || index >= getChildCount()) {
			return;
		}
		for (int i = 0; i < getChildCount(); i++) {
			((GradientDrawable) getChildAt(i).getBackground())
					.setColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}
}
