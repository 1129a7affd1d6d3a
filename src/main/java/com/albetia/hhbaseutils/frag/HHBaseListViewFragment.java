/*
 * List fragment that uses the swipe-menu list inflated from hh_view_swipe_list; getPageListView
 * narrows the type with a cast that assumes that layout's root is a SwipeRefreshListView.
 */
package com.albetia.hhbaseutils.frag;

import android.view.View;

import com.albetia.drivecoach.R;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.albetia.hhbaseutils.view.swipe.SwipeRefreshListView;

/**
 * 分页列表的Fragment(列表可以侧滑出菜单)，分页见HHListPager
 */
public abstract class HHBaseListViewFragment<T> extends HHBaseRefreshListViewFragment<T> {
	@Override
	protected HHRefreshListView newListView() {
		return (SwipeRefreshListView) View.inflate(getPageContext(), R.layout.hh_view_swipe_list, null);
	}

	@Override
	public SwipeRefreshListView getPageListView() {
		return (SwipeRefreshListView) super.getPageListView();
	}
}
