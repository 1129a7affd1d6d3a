/*
 * Pages the given fragments under the given tab titles by handing both to CommonPSTAdapter with no
 * Context.
 */
package com.albetia.drivecoach.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 添加账号(微信、支付宝)的分页
 */
public class AddAccountAdapter extends CommonPSTAdapter {

	public AddAccountAdapter(FragmentManager fm, String[] tab, List<Fragment> fragments) {
		super(fm, null, fragments, tab);
	}
}
