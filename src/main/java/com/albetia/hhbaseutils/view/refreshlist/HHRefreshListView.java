/*
 * Pull-to-refresh hides a header of headerHeight px behind a negative top padding and reveals it
 * as a finger drags down from the list top. It moves through the states DONE, PULL, RELEASE and
 * REFRESHING. onTouchEvent tracks the drag, and setState updates the header's arrow and progress
 * bar, plus its padding for DONE and REFRESHING. Load-more runs from the scroll listener, which
 * the list sets to itself, when scrolling stops with the last data row visible. A refresh and a
 * load-more both wait for onRefreshComplete.
 */
package com.albetia.hhbaseutils.view.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.albetia.hhbaseutils.HHDensityUtils;

/**
 * A ListView with pull-to-refresh (its first header view) and a load-more footer (its first footer
 * view). Pulling works once an OnRefreshListener is set; load-more once it is enabled and an
 * OnLoadMoreListener is set: scrolling to the last row then calls onLoadMore. onRefreshComplete ends
 * either.
 */
public class HHRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private LinearLayout headerView;
	private TextView arrowView;
	private ProgressBar headerProgress;
	private ProgressBar footerProgress;
	private int headerHeight;
	/**
	 * One of the four STATE_ constants.
	 */
	private int state = STATE_DONE;
	/**
	 * Touch Y where the pull began, or -1 while no pull has begun (list not at its top).
	 */
	private float startY = -1;
	private boolean loadMoreEnabled;
	/**
	 * Set while a load-more is pending, so another one is not started before onRefreshComplete.
	 */
	private boolean loadingMore;
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;

	public HHRefreshListView(Context context) {
		this(context, null);
	}

	public HHRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerHeight = HHDensityUtils.dip2px(context, 50);
		headerView = new LinearLayout(context);
		headerView.setGravity(Gravity.CENTER);
		arrowView = new TextView(context);
		arrowView.setGravity(Gravity.CENTER);
		headerView.addView(arrowView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				headerHeight));
		headerProgress = new ProgressBar(context);
		headerView.addView(headerProgress);
		// Added as not selectable and with no data.
		addHeaderView(headerView, null, false);
		LinearLayout footerView = new LinearLayout(context);
		footerView.setGravity(Gravity.CENTER);
		footerProgress = new ProgressBar(context);
		footerProgress.setVisibility(View.GONE);
		footerView.addView(footerProgress);
		addFooterView(footerView, null, false);
		// Starts collapsed, since DONE sets the padding to -headerHeight.
		setState(STATE_DONE);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	/** Turns load-more on (more pages to come) or off (the last page is shown). */
	public void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
	}

	/** Ends a refresh or a load-more: hides the header and the footer. */
	public void onRefreshComplete() {
		setState(STATE_DONE);
		loadingMore = false;
		footerProgress.setVisibility(View.GONE);
	}

	private void setState(int newState) {
		state = newState;
		arrowView.setText(state == STATE_RELEASE ? "\u2191" : "\u2193");
		arrowView.setVisibility(state == STATE_REFRESHING ? View.GONE : View.VISIBLE);
		headerProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		if (state == STATE_DONE || state == STATE_REFRESHING) {
			// PULL and RELEASE keep the padding that onTouchEvent sets from the drag distance.
			headerView.setPadding(0, state == STATE_DONE ? -headerHeight : 0, 0, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no refresh listener, or during a refresh, touches go straight to the ListView.
		if (refreshListener == null || state == STATE_REFRESHING) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A pull can only start while the header (position 0) is the first visible row.
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// Picks up the start point when a drag that began lower has scrolled the list to its
			// top.
			if (startY < 0 && getFirstVisiblePosition() == 0) {
				startY = ev.getY();
			}
			// Halved so the header moves at half the finger's speed. Example: with headerHeight
			// 150, a finger 240 px below startY gives 120, state PULL and padding -30; from 300 px
			// on the state is RELEASE.
			int distance = startY < 0 ? 0 : (int) ((ev.getY() - startY) / 2);
			if (distance > 0 && getFirstVisiblePosition() == 0) {
				if (state == STATE_DONE) {
					// On the first pull move the ListView gets a cancel, so it drops its pending
					// click and scroll.
					cancelListTouch(ev);
				}
				setState(distance >= headerHeight ? STATE_RELEASE : STATE_PULL);
				headerView.setPadding(0, distance - headerHeight, 0, 0);
				// Consumed so the list does not scroll while the header is being pulled.
				return true;
			}
			// Dragging back above the start point collapses the header.
			if (state != STATE_DONE) {
				setState(STATE_DONE);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			// Only a lift in RELEASE refreshes; a cancel, or a lift in PULL, just collapses.
			if (state == STATE_RELEASE && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				setState(STATE_REFRESHING);
				refreshListener.onRefresh();
				return true;
			} else if (state != STATE_DONE) {
				setState(STATE_DONE);
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** Tells the ListView the gesture is not its own any more (no click, no scroll). */
	protected void cancelListTouch(MotionEvent ev) {
		MotionEvent cancel = MotionEvent.obtain(ev);
		// The copy keeps the event's coordinates and is recycled because obtain takes it from a
		// pool.
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && loadMoreEnabled && !loadingMore && loadMoreListener != null
				&& state != STATE_REFRESHING
				&& getLastVisiblePosition() >= getCount() - getFooterViewsCount() - 1) {
			loadingMore = true;
			footerProgress.setVisibility(View.VISIBLE);
			loadMoreListener.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
