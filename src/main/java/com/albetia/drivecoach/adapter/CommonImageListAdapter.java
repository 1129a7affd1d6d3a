/*
 * Feeds a ViewPager with one ImageView page per list item, loading each item's image through
 * HHImageUtils and reporting taps to an optional AdapterViewClickListener. instantiateItem builds
 * the page, attaches it and returns the ImageView itself as the page key. That is why
 * isViewFromObject compares by identity and destroyItem removes that same object from the
 * container.
 */
package com.albetia.drivecoach.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.constant.ConstantParam;
import com.albetia.drivecoach.imp.AdapterViewClickListener;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.imp.HHImageViewPagerImp;

import java.util.List;

public class CommonImageListAdapter extends PagerAdapter {
	private List<? extends HHImageViewPagerImp> list;
	private Context context;
	private HHImageUtils imageUtils;
	private AdapterViewClickListener adapterViewClickListener;

	public CommonImageListAdapter(Context context, List<? extends HHImageViewPagerImp> list) {
		this.context = context;
		this.list = list;
		// One HHImageUtils instance, obtained with the IMAGE_SAVE_CACHE setting, is kept and
		// shared by every page this adapter creates.
		imageUtils = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);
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

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		HHImageViewPagerImp model = list.get(position);
		// A new ImageView is built for each page, so there is no stale image to clear;
		// R.drawable.default_img is passed alongside the item's image source.
		imageUtils.loadImage(R.drawable.default_img, model.getDefaultImage(), imageView);
		OnSingleClickListener listener = new OnSingleClickListener(position);
		imageView.setOnClickListener(listener);
		container.addView(imageView);
		return imageView;
	}
	
	/**
	 * Can be set before or after pages exist, because the inner listener reads this field on each
	 * click; while it is null, taps do nothing.
	 */
	public void setOnItemClickListener(AdapterViewClickListener adapterViewClickListener){
		this.adapterViewClickListener = adapterViewClickListener;
	}
	/**
	 * <p>
	 * Title: CommonImageListAdapter
	 * </p>
	 * <p>
	 * Description: 点击时间监听内部类
	 * </p>
	 * 
	 * 
	 */
	private class OnSingleClickListener implements View.OnClickListener {
		private int posi = 0;
		public OnSingleClickListener(){
		}
		public OnSingleClickListener(int posi){
			this.posi = posi;
		}
		@Override
		public void onClick(View v) {
			if (adapterViewClickListener != null) {
				adapterViewClickListener.adapterViewClick(posi, v);
			}
		}
	}
}
