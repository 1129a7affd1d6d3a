/*
 * Builds one TextView tab per adapter page inside a horizontal LinearLayout, and draws the
 * underline and the sliding indicator itself in onDraw. The internal PageListener is registered on
 * the pager. It stores the scroll position and offset that onDraw reads, scrolls the strip to keep
 * the current tab in view, restyles the tabs on selection, and forwards every callback to the
 * optional delegate. setViewPager needs a pager that already has its adapter. Style setters work
 * before or after it, because they restyle the existing tabs or just redraw.
 */
package com.albetia.hhbaseutils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;

/**
 * The tabs of a ViewPager (titles from its adapter's getPageTitle), with an indicator under the
 * current one that follows the paging, and an underline across the strip. Tapping a tab shows its
 * page. The selected tab has its own text colour and size.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * The only child of this scroll view; every tab lives here.
	 */
	private final LinearLayout tabsContainer;
	private final PageListener pageListener = new PageListener();
	private final Paint rectPaint = new Paint();
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegatePageListener;
	/**
	 * Page at the left of the current scroll; with currentPositionOffset, the fraction from 0 up
	 * to 1 scrolled toward the next page, it places the indicator in onDraw.
	 */
	private int currentPosition;
	private float currentPositionOffset;
	/**
	 * Page whose tab gets the selected colour and size; it can differ from currentPosition in the
	 * middle of a swipe.
	 */
	private int selectedPosition;
	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int indicatorHeight;
	private int underlineHeight;
	private boolean shouldExpand;
	private int tabTextColor = 0xFF666666;
	private int selectedTabTextColor = 0xFF666666;
	private int tabTextSize;
	private int selectedTabTextSize;
	private final int tabPadding;
	/**
	 * Gap in px kept between the strip's left edge and the current tab when the strip scrolls.
	 */
	private final int scrollOffset;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Lets the tab container fill the strip when the tabs are narrower, so expanded tabs can
		// share the full width.
		setFillViewport(true);
		// Required because this view draws in onDraw, and view groups skip drawing themselves by
		// default.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorHeight = HHDensityUtils.dip2px(context, 3);
		underlineHeight = HHDensityUtils.dip2px(context, 1);
		tabTextSize = HHDensityUtils.sp2px(context, 14);
		selectedTabTextSize = tabTextSize;
		tabPadding = HHDensityUtils.dip2px(context, 12);
		scrollOffset = HHDensityUtils.dip2px(context, 52);
	}

	/** Makes one tab per page of pager's adapter and follows pager from now on. */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(pageListener);
		// Old tabs are removed, so the strip can be bound again with a fresh set.
		tabsContainer.removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			TextView tab = new TextView(getContext());
			// Titles come from the adapter; a null title gives an empty tab.
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab);
		}
		// Both positions start at the pager's current page, so the indicator and the styles match
		// before any scroll.
		currentPosition = pager.getCurrentItem();
		selectedPosition = currentPosition;
		updateTabStyles();
	}

	/** The listener that gets the pager's page changes through the strip. */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		delegatePageListener = listener;
	}

	/** true: the tabs share the width equally; false: each is as wide as its title. */
	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabStyles();
	}

	public void setUnderlineColorResource(int resId) {
		underlineColor = getResources().getColor(resId);
		invalidate();
	}

	/** In px. */
	public void setUnderlineHeight(int height) {
		underlineHeight = height;
		invalidate();
	}

	public void setIndicatorColorResource(int resId) {
		indicatorColor = getResources().getColor(resId);
		invalidate();
	}

	/** In px. */
	public void setIndicatorHeight(int height) {
		indicatorHeight = height;
		invalidate();
	}

	public void setTextColorResource(int resId) {
		tabTextColor = getResources().getColor(resId);
		updateTabStyles();
	}

	public void setSelectedTextColorResource(int resId) {
		selectedTabTextColor = getResources().getColor(resId);
		updateTabStyles();
	}

	/** In px. */
	public void setSelectedTextSize(int size) {
		selectedTabTextSize = size;
		updateTabStyles();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// Width 0 with weight 1 splits the container width equally; otherwise each tab wraps
			// its title.
			tab.setLayoutParams(shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			boolean selected = i == selectedPosition;
			tab.setTextColor(selected ? selectedTabTextColor : tabTextColor);
			// Sizes are in px, matching sp2px and the px value given to setSelectedTextSize.
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? selectedTabTextSize : tabTextSize);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = tabsContainer.getChildCount();
		if (count == 0) {
			return;
		}
		int height = getHeight();
		// The indicator is interpolated from the current tab toward the next by the offset.
		// Example: tab 1 spans 100–200 and tab 2 spans 200–350; an offset of 0.5 gives 150–275.
		View current = tabsContainer.getChildAt(currentPosition);
		float left = current.getLeft();
		float right = current.getRight();
		// No blending on the last tab or at rest.
		if (currentPositionOffset > 0 && currentPosition < count - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			left += (next.getLeft() - left) * currentPositionOffset;
			right += (next.getRight() - right) * currentPositionOffset;
		}
		rectPaint.setColor(underlineColor);
		// The underline spans the whole tab container and is drawn first, so the indicator covers
		// it.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(left, height - indicatorHeight, right, height, rectPaint);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			View tab = tabsContainer.getChildAt(position);
			if (tab != null) {
				// Keeps the moving indicator about scrollOffset px from the left edge. Example: a
				// tab at 400 with width 120, offset 0.5 and scrollOffset 52 gives scrollTo(408);
				// HorizontalScrollView clamps it to its range.
				scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - scrollOffset, 0);
			}
			// Redraws so onDraw picks up the new position and offset.
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Only selection restyles tabs; scrolling alone moves just the indicator.
			selectedPosition = position;
			updateTabStyles();
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}
	}
}
