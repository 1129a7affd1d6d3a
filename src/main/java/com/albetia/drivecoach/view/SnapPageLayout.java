/*
 * Stacks two full-size pages vertically and scrolls between them. The layout intercepts a vertical
 * drag only in two cases: the top page is at its bottom and the drag goes up, or the bottom page
 * is at its top and the drag goes down. It then follows the finger and, on release, snaps with a
 * Scroller to the chosen page, calling the listener when the page changes.
 */
package com.albetia.drivecoach.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 上下两页的布局：上页滑到底后继续上拉切到下页，下页在顶部时下拉回到上页
 */
public class SnapPageLayout extends ViewGroup {
	private SnapPage topPage, bottomPage;
	private PageSnappedListener pageSnapListener;
	private Scroller scroller;
	private int touchSlop;
	private float downY, lastY;
	private boolean dragging;
	/** 当前页：0 上页，1 下页 */
	private int currentPage = 0;

	public SnapPageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSnapPages(SnapPage top, SnapPage bottom) {
		removeAllViews();
		topPage = top;
		bottomPage = bottom;
		// Child index fixes the stacking in onLayout, so the first view added is page 0.
		addView(top.getRootView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(bottom.getRootView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setPageSnapListener(PageSnappedListener listener) {
		this.pageSnapListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
		}
		// Re-snapping only when idle keeps a layout pass from jumping during a drag or an
		// animation.
		if (!dragging && scroller.isFinished()) {
			scrollTo(0, currentPage * height);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return checkDrag(ev);
	}

	/** 上页到底时上拉、下页在顶部时下拉，开始拖动 */
	private boolean checkDrag(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = lastY = ev.getY();
			dragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !dragging && topPage != null) {
			float dy = ev.getY() - downY;
			if (Math.abs(dy) > touchSlop) {
				dragging = (currentPage == 0 && dy < 0 && topPage.isAtBottom())
						|| (currentPage == 1 && dy > 0 && bottomPage.isAtTop());
				// lastY restarts here, so the touch slop already travelled does not jump the
				// pages.
				lastY = ev.getY();
			}
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!checkDrag(event)) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// A finger moving up scrolls down. For example, scrollY 0, lastY 500 and y 450 give
			// 50, which is then clamped to the range 0 to height.
			int scrollY = (int) (getScrollY() + lastY - event.getY());
			scrollTo(0, Math.max(0, Math.min(getHeight(), scrollY)));
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			int page = currentPage;
			// Moving past a fifth of the height flips the page. For example, height 1000 and
			// scrollY 250 on page 0 exceed 200, so the scroll animates from 250 to 1000.
			if (Math.abs(getScrollY() - currentPage * getHeight()) > getHeight() / 5) {
				currentPage = 1 - currentPage;
			}
			scroller.startScroll(0, getScrollY(), 0, currentPage * getHeight() - getScrollY());
			invalidate();
			// The listener hears of the new page on release, before the snap animation ends.
			if (page != currentPage && pageSnapListener != null) {
				pageSnapListener.onSnappedCompleted(currentPage);
			}
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		// Each frame applies the Scroller's next offset and requests another frame until the
		// Scroller finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	/** 一页 */
	public interface SnapPage {
		View getRootView();

		boolean isAtTop();

		boolean isAtBottom();
	}

	/** 切页完成，page：0 上页，1 下页 */
	public interface PageSnappedListener {
		void onSnappedCompleted(int page);
	}
}
