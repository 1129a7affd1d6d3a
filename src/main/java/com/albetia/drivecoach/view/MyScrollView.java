/*
 * Adds nothing to ScrollView beyond the constructor that layout inflation calls.
 */
package com.albetia.drivecoach.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 商品详情上半页的滚动视图，ProductDetailInfoPage 据它判断是否滚到顶部/底部
 */
public class MyScrollView extends ScrollView {

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
