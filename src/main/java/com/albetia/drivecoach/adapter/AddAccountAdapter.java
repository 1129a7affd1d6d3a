package com.albetia.drivecoach.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 添加账号(微信、支付宝)的分页
 */
public class AddAccountAdapter extends FragmentPagerAdapter {
	private String[] tab;
	private List<Fragment> fragments;

	public AddAccountAdapter(FragmentManager fm, String[] tab, List<Fragment> fragments) {
		super(fm);
		this.tab = tab;
		this.fragments = fragments;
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
		return tab[position];
	}
}
