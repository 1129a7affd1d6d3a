/*
 * Base ViewPager adapter over a list of models: instantiateItem looks up the model for the
 * position and passes it to the subclass's three-argument version, and destroyItem removes the
 * page view again.
 */
package com.albetia.hhbaseutils.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager适配器的基类，子类在instantiateItem(ViewGroup, int, T)中自己把视图加到container里
 */
public abstract class HHPagerAdapter<T> extends PagerAdapter {
	private List<T> list;
	private Context context;

	public HHPagerAdapter(List<T> list, Context context) {
		this.list = list;
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Must add the page view to container and return that same view, because isViewFromObject
	 * compares by identity and destroyItem casts the object to View.
	 */
	public abstract Object instantiateItem(ViewGroup container, int position, T model);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return instantiateItem(container, position, list.get(position));
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
