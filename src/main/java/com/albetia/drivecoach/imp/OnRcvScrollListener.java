/*
 * Calls onBottom when a scroll moves the content up (dy > 0) and the last visible item reaches the
 * final adapter position. For staggered grids, the largest last-visible position across all spans
 * is used.
 */
package com.albetia.drivecoach.imp;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * RecyclerView 向上滑到最后一项时回调 onBottom
 */
public abstract class OnRcvScrollListener extends RecyclerView.OnScrollListener {

	public abstract void onBottom();

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		int last = -1;
		if (manager instanceof StaggeredGridLayoutManager) {
			for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
				last = Math.max(last, position);
			}
		} else if (manager instanceof LinearLayoutManager) {
			last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
		}
		// With 20 items this fires once last is 19, and again on every later upward scroll event;
		// with 0 items, last -1 equals -1, so it also fires.
		if (dy > 0 && last >= manager.getItemCount() - 1) {
			onBottom();
		}
	}
}
