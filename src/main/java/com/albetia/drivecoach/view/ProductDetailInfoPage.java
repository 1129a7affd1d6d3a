/*
 * Adapts a root view and its scroll view to SnapPage, so SnapPageLayout can test the scroll edges.
 */
package com.albetia.drivecoach.view;

import android.content.Context;
import android.view.View;

/**
 * 商品详情的上半页：由滚动视图判断是否在顶部/底部
 */
public class ProductDetailInfoPage implements SnapPageLayout.SnapPage {
	private View rootView;
	private MyScrollView scrollView;

	public ProductDetailInfoPage(Context context, View root, MyScrollView scrollView) {
		this.rootView = root;
		this.scrollView = scrollView;
	}

	@Override
	public View getRootView() {
		return rootView;
	}

	@Override
	public boolean isAtTop() {
		return scrollView.getScrollY() <= 0;
	}

	@Override
	public boolean isAtBottom() {
		View child = scrollView.getChildAt(0);
		// For example, scrollY 600 plus height 800 reaches a 1400 child. An empty scroll view
		// counts as being at the bottom.
		return child == null || scrollView.getScrollY() + scrollView.getHeight() >= child.getHeight();
	}
}
