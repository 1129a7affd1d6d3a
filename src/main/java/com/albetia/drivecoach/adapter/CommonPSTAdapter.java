/*
 * Serves a fixed list of fragments to a ViewPager, one page per list entry, with each page title
 * read from the titles array at the same index.
 */
package com.albetia.drivecoach.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * PagerSlidingTabStrip 下的 Fragment 分页，标题取自 titles
 */
public class CommonPSTAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;
	private String[] titles;

	public CommonPSTAdapter(FragmentManager fm, Context context, List<Fragment> fragments, String[] titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// titles must have at least as many entries as fragments, because the page count comes
		// from the list and a shorter array throws ArrayIndexOutOfBoundsException.
		return titles[position];
	}
}
