package com.albetia.hhbaseutils.view.swipe;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a row of a SwipeRefreshListView shows when swiped to the left, left to right.
 */
public class SwipeMenu {

	private final List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		menuItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return menuItems;
	}
}
