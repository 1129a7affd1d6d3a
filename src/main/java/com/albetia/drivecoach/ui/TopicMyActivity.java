/*
 * Shows three topic lists (the reply, own-publish and collect fragments) in a swipeable ViewPager
 * with a tab strip, and opens on the tab index passed in the "posi" extra. initView finds the tab
 * strip and pager. initValues registers a local broadcast receiver for the "collect" action and
 * then builds the pages. onDestroy unregisters that receiver. Each "collect" broadcast refreshes
 * the collect page, and fragments can call showPopupWindow to show one shared bottom popup.
 */
package com.albetia.drivecoach.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.CommonPSTAdapter;
import com.albetia.drivecoach.frgment.TopicMyCollectFragment;
import com.albetia.drivecoach.frgment.TopicMyPublishFragment;
import com.albetia.drivecoach.frgment.TopicReplyFragment;
import com.albetia.drivecoach.imp.OnItemClickListenerForPop;
import com.albetia.drivecoach.view.ShowOperationPopupWindow;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.albetia.hhbaseutils.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * Title:TopicMyActivity
 * </p>
 * 帖子管理界面
 */
public class TopicMyActivity extends HHBaseActivity {

	private PagerSlidingTabStrip pstTabStrip;
	private ViewPager fragmentViewPager;
	private List<Fragment> fragments;
	private ShowOperationPopupWindow popupWindow;

	private LocalBroadcastManager broadcastManager;
	private CollectBroadcastReceiver receiver;
	/**
	 * Kept as a field, not only in the fragment list, so the broadcast receiver can reach the
	 * collect page directly.
	 */
	private TopicMyCollectFragment collectFragment;
	private IntentFilter mIntentFilter;
	/**
	 * Index of the tab shown first; it stays 0 unless the "posi" extra is present.
	 */
	private int position = 0;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_my_ad,
				null);

		pstTabStrip = HHViewHelper.getViewByID(view, R.id.pt_my_order);
		fragmentViewPager = HHViewHelper.getViewByID(view,
				R.id.pt_vp_my_order);

		return view;
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void initValues() {

		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("collect");
		broadcastManager = LocalBroadcastManager.getInstance(getPageContext());

		// 创建一个本地广播接收者用户动态添加广播事件
		receiver = new CollectBroadcastReceiver();
		// 先注册一个本地广播接收者，注册时依赖过滤器来判断是哪个广播
		broadcastManager.registerReceiver(receiver, mIntentFilter);
		// Read before addDataToView, because the last step there selects this page.
		position = getIntent().getIntExtra("posi", 0);
		setPageTitle(R.string.topic_mine);

		addDataToView();
	}

	@Override
	public void processHandlerMsg(Message msg) {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initValues; without it the broadcast manager would keep
		// holding the receiver, and through it this activity.
		broadcastManager.unregisterReceiver(receiver);
	}

	private void addDataToView() {
		fragments = new ArrayList<Fragment>();
		// The titles array supplies the tab labels, so its order must match the fragment order
		// added below: reply, publish, collect. Its length also sets the offscreen limit.
		String[] typeArray = getResources().getStringArray(R.array.my_topic);
		TopicReplyFragment replyFragment = new TopicReplyFragment();
		TopicMyPublishFragment publishFragment = new TopicMyPublishFragment();
		collectFragment = new TopicMyCollectFragment();
		fragments.add(replyFragment);
		fragments.add(publishFragment);
		fragments.add(collectFragment);
		CommonPSTAdapter adapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(),
				fragments, typeArray);
		// With 3 titles the limit is 3, which is more than the 2 other pages, so every page stays
		// alive and switching tabs never recreates a fragment.
		fragmentViewPager.setOffscreenPageLimit(typeArray.length);
		fragmentViewPager.setAdapter(adapter);
		// Converts 10 dp to pixels for the gap between pages.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
						.getDisplayMetrics());
		fragmentViewPager.setPageMargin(pageMargin);
		pstTabStrip.setViewPager(fragmentViewPager);
		// 底部线的颜色
		pstTabStrip.setUnderlineColorResource(R.color.main_base_color);
		pstTabStrip.setIndicatorHeight(HHDensityUtils.dip2px(getPageContext(),
				2));
		// Zero height hides the full-width bottom line, so only the 2 dp indicator marks the
		// selected tab.
		pstTabStrip.setUnderlineHeight(0);
		// 指示器的颜色
		pstTabStrip.setIndicatorColorResource(R.color.main_base_color);
		pstTabStrip.setTextColorResource(R.color.gray_text);
		pstTabStrip.setSelectedTextColorResource(R.color.black_text);
		pstTabStrip.setShouldExpand(true);
		// Must run after setAdapter; ViewPager clamps an out-of-range index into 0..count-1.
		fragmentViewPager.setCurrentItem(position);
	}

	// 公共调用的popupWindow
	public void showPopupWindow(int arrayId, OnItemClickListenerForPop onItemClickListener) {
		// The popup is created once and reused; later calls swap in the new item array and
		// listener instead of building another window.
		if (popupWindow == null) {
			popupWindow = new ShowOperationPopupWindow(getPageContext(), arrayId, onItemClickListener);
		} else {
			popupWindow.notifyDataChange(getPageContext(), arrayId, onItemClickListener);
		}
		popupWindow.showAtLocation(getBaseBottomLayout(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Runs for the "collect" action only, because that is the only action in the registered
	 * filter.
	 */
	private class CollectBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			collectFragment.onRefresh();
		}
	}
}
