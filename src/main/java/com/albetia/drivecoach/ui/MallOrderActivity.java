/*
 * Shows the mall order history as three MallOrderFragment tabs in a ViewPager under a
 * PagerSlidingTabStrip. Each tab gets a "mark" argument of "1", "2" or "3". A
 * LocalBroadcastManager receiver, registered in initValues and unregistered in onDestroy, listens
 * for "paySu" and "orderChange". Each such broadcast calls refreshData on every fragment.
 */
package com.albetia.drivecoach.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.CommonPSTAdapter;
import com.albetia.drivecoach.frgment.MallOrderFragment;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.albetia.hhbaseutils.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城订单列表界面
 */
public class MallOrderActivity extends HHBaseActivity
{
	/**
	 * Holds the two local broadcast actions this screen reacts to.
	 */
	private IntentFilter mIntentFilter;	
	private ViewPager fragmentViewPager;
	private PagerSlidingTabStrip pstTabStrip;
	private List<Fragment> fragments;
	private LocalBroadcastManager manager;
	/**
	 * Registered in initValues and unregistered in onDestroy.
	 */
	private OrderChangeReceiver receiver;

	@Override
	public View initView()
	{
		View view = View.inflate(getPageContext(), R.layout.activity_my_ad,
				null);
		pstTabStrip = HHViewHelper.getViewByID(view, R.id.pt_my_order);
		fragmentViewPager = HHViewHelper.getViewByID(view,
				R.id.pt_vp_my_order);
		return view;
	}

	@Override
	public void initValues()
	{
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("paySu");
		mIntentFilter.addAction("orderChange");
		manager = LocalBroadcastManager.getInstance(getPageContext());
		receiver = new OrderChangeReceiver();
		manager.registerReceiver(receiver, mIntentFilter);
		setPageTitle(R.string.mall_history);
		addDataToView();
	}

	@Override
	public void initListeners()
	{
	}
	private class OrderChangeReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// "paySu" refreshes every tab with "-1"; "orderChange" passes the "orderMark" extra
			// through unchanged.
			if(intent.getAction().equals("paySu")){				
				changeOrder("-1");			
			}else if(intent.getAction().equals("orderChange")){
				String order_mark = intent.getStringExtra("orderMark");
				changeOrder(order_mark);
			}
		}
		private void changeOrder(String note_mark){			
			// Every entry comes from addDataToView, which creates MallOrderFragment instances, so
			// the cast holds; that list is built in the same initValues call that registers this
			// receiver.
			for(Fragment fragment:fragments){
				MallOrderFragment orderFragment = (MallOrderFragment) fragment;
				orderFragment.refreshData(note_mark);
			}			
		}
		
	}
	
	@Override
	public void processHandlerMsg(Message msg)
	{
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
	}
	@Override
	protected void onDestroy()
	{		
		super.onDestroy();
		manager.unregisterReceiver(receiver);
	}
	/**
	 * 绑定数据到view上
	 */
	private void addDataToView()
	{
		fragments = new ArrayList<Fragment>();
		// typeArray gives the tab titles and, through its length, the offscreen page limit.
		String[] typeArray = getResources().getStringArray(R.array.mall_order);
		MallOrderFragment fragment_all = new MallOrderFragment();
		MallOrderFragment fragment_no_pay = new MallOrderFragment();
		MallOrderFragment fragment_no_receive = new MallOrderFragment();
		Bundle b1 = new Bundle();
		Bundle b2 = new Bundle();
		Bundle b3 = new Bundle();
		// Each fragment reads its own "mark" value, "1", "2" or "3", in the order the tabs are
		// added.
		b1.putString("mark", "1");
		b2.putString("mark", "2");
		b3.putString("mark", "3");
		fragment_all.setArguments(b1);
		fragment_no_pay.setArguments(b2);
		fragment_no_receive.setArguments(b3);
		fragments.add(fragment_all);
		fragments.add(fragment_no_pay);
		fragments.add(fragment_no_receive);
		CommonPSTAdapter adapter = new CommonPSTAdapter(
				getSupportFragmentManager(), getPageContext(), fragments,
				typeArray);
		// With three titles the limit is 3, so every tab's fragment stays attached instead of
		// being destroyed when the user swipes away from it.
		fragmentViewPager.setOffscreenPageLimit(typeArray.length);
		fragmentViewPager.setAdapter(adapter);
		// Converts 10 dp to pixels for the gap between pages.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
						.getDisplayMetrics());
		fragmentViewPager.setPageMargin(pageMargin);
		pstTabStrip.setViewPager(fragmentViewPager);
		pstTabStrip.setUnderlineColorResource(R.color.main_base_color);
		pstTabStrip.setIndicatorHeight(HHDensityUtils.dip2px(getPageContext(),
				2));
		// A zero underline height hides the baseline, leaving only the 2 dp indicator in the main
		// colour.
		pstTabStrip.setUnderlineHeight(0);
		pstTabStrip.setIndicatorColorResource(R.color.main_base_color);
		pstTabStrip.setTextColorResource(R.color.gray_text);
		pstTabStrip.setSelectedTextColorResource(R.color.black_text);
		pstTabStrip.setSelectedTextSize(HHDensityUtils.sp2px(getPageContext(),
				16));
		pstTabStrip.setShouldExpand(true);
	}
}
