package com.albetia.hhbaseutils.view.swipe;

/**
 * Fills the swipe menu of each row of a SwipeRefreshListView.
 */
public interface SwipeMenuCreator {

	/**
	 * Adds the items of the row at position (data position, headers not counted) to menu; returns
	 * whether the row has a menu at all.
	 */
	boolean create(SwipeMenu menu, int position);
}
