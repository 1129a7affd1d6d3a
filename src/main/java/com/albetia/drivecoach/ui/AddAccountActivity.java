/*
 * Two-tab screen for adding an account, with tabs labelled with the WeChat and Alipay strings.
 * initView finds the tab strip and the pager. initValues sets the title and calls
 * initSlidingTabStrip, which pairs tab titles with fragments by index and attaches the strip to
 * the pager.
 */
package com.albetia.drivecoach.ui;

import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.AddAccountAdapter;
import com.albetia.drivecoach.frgment.AddAccountFragment;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.albetia.hhbaseutils.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加账号
 */
public class AddAccountActivity extends HHBaseActivity{
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	/**
	 * Index i of this list is the page for title i of the tab array.
	 */
	private List<Fragment> fragmentsList;
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_add_account, null);
		tabStrip = (PagerSlidingTabStrip) HHViewHelper.getViewByID(view, R.id.sliding_tab_strip);
		viewPager = (ViewPager) HHViewHelper.getViewByID(view, R.id.view_pager);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.add_account);
		initSlidingTabStrip();
	}

	@Override
	public void initListeners() {
		
	}

	@Override
	public void processHandlerMsg(Message msg) {
		
	}
	private void initSlidingTabStrip(){
		// Title order must match the fragment order below: index 0 gets AddAccountFragment(1) and
		// index 1 gets AddAccountFragment(0).
		String[] tab = { getResources().getString(R.string.wechat),
				getResources().getString(R.string.alipay) };
		fragmentsList = new ArrayList<Fragment>();
		fragmentsList.add(new AddAccountFragment(1));
		fragmentsList.add(new AddAccountFragment(0));
		viewPager.setAdapter(new AddAccountAdapter(getSupportFragmentManager(),
				tab, fragmentsList));
		tabStrip.setViewPager(viewPager);
		tabStrip.setUnderlineColorResource(R.color.gray);
		// The indicator and underline heights are passed as raw numbers, while the selected text
		// size of 16 goes through HHDensityUtils.sp2px with the page context first.
		tabStrip.setIndicatorHeight(8);
		tabStrip.setUnderlineHeight(1);
		tabStrip.setIndicatorColorResource(R.color.main_base_color);
		tabStrip.setTextColorResource(R.color.gray_text);
		tabStrip.setSelectedTextColorResource(R.color.black_text);
		tabStrip.setSelectedTextSize(HHDensityUtils.sp2px(getPageContext(), 16));
		tabStrip.setShouldExpand(true);
		// All three callbacks are empty, so page changes trigger nothing beyond what the strip
		// itself does.
		tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
}
