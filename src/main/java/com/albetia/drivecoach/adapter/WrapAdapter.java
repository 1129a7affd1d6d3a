/*
 * Wraps another RecyclerView adapter and puts header views before its items and footer views after
 * them. Positions and view types are remapped: headers get types counting up from -1000 and
 * footers counting up from -2000, while the inner adapter sees its own positions and types. Header
 * and footer holders wrap the stored views directly. adjustSpanSize, called once the layout
 * manager is set, makes headers and footers fill a whole row.
 */
package com.albetia.drivecoach.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 给 RecyclerView 的 adapter 加上头部和底部
 */
public class WrapAdapter<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Inner view types must stay outside both ranges, and more than 1000 footers would carry
	 * footer types into the header range.
	 */
	private static final int TYPE_HEADER = -1000;
	private static final int TYPE_FOOTER = -2000;
	private T adapter;
	private List<View> headerViews = new ArrayList<View>();
	private List<View> footerViews = new ArrayList<View>();
	/**
	 * When false, footers are left out of getItemCount but stay in the list, so they return when
	 * it is set back to true.
	 */
	private boolean footerVisible = true;
	/** 瀑布流时头部和底部占满一行 */
	private boolean staggered = false;

	public WrapAdapter(T adapter) {
		this.adapter = adapter;
	}

	public void addHeaderView(View view) {
		headerViews.add(view);
		notifyDataSetChanged();
	}

	public void addFooterView(View view) {
		footerViews.add(view);
		notifyDataSetChanged();
	}

	public int getFootersCount() {
		return footerViews.size();
	}

	public void setFooterVisibility(boolean visible) {
		footerVisible = visible;
		notifyDataSetChanged();
	}

	/**
	 * 让头部和底部占满一行
	 */
	public void adjustSpanSize(RecyclerView recyclerView) {
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		if (manager instanceof GridLayoutManager) {
			final GridLayoutManager gridManager = (GridLayoutManager) manager;
			gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					// Header and footer positions take every span and item positions take one; the
					// lookup reads the counts on each call, so it stays right as views are added.
					return isHeaderOrFooter(position) ? gridManager.getSpanCount() : 1;
				}
			});
		} else if (manager instanceof StaggeredGridLayoutManager) {
			// Staggered layouts have no span lookup, so this flag makes onCreateViewHolder give
			// header and footer views full-span params; adjustSpanSize must run before those
			// holders are created.
			staggered = true;
		}
	}

	private boolean isHeaderOrFooter(int position) {
		// The footer test uses only the header and item counts, so every position after the items
		// counts as a footer, whether or not footers are visible.
		return position < headerViews.size() || position >= headerViews.size() + adapter.getItemCount();
	}

	@Override
	public int getItemCount() {
		return headerViews.size() + adapter.getItemCount() + (footerVisible ? footerViews.size() : 0);
	}

	@Override
	public int getItemViewType(int position) {
		int headers = headerViews.size();
		if (position < headers) {
			// Example: with 2 headers and 5 items, position 1 gets type -999, position 4 gets the
			// inner type of item 2, and position 8 is footer 1 with type -1999.
			return TYPE_HEADER + position;
		}
		if (position < headers + adapter.getItemCount()) {
			return adapter.getItemViewType(position - headers);
		}
		return TYPE_FOOTER + position - headers - adapter.getItemCount();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;
		if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
			// The type is turned back into a list index, so -998 means header 2 and -1999 means
			// footer 1.
			view = headerViews.get(viewType - TYPE_HEADER);
		} else if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footerViews.size()) {
			view = footerViews.get(viewType - TYPE_FOOTER);
		} else {
			// Any other type belongs to the inner adapter and is passed to it unchanged.
			return adapter.onCreateViewHolder(parent, viewType);
		}
		if (staggered) {
			StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setFullSpan(true);
			view.setLayoutParams(lp);
		}
		return new RecyclerView.ViewHolder(view) {
		};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (!isHeaderOrFooter(position)) {
			// The inner adapter gets its own position; header and footer views are shown as they
			// are and need no binding.
			adapter.onBindViewHolder(holder, position - headerViews.size());
		}
	}
}
