/*
 * Shows the community home: a header with an auto-advancing advert carousel and a link to the
 * user's own topics, above a paged list of topic classes, 30 per page. getListDataInThread fills
 * model from each response. initValues then adds the header and calls setViewPageInfo, which reads
 * the adverts from that same model. The activity listens to its own ViewPager so the dot indicator
 * follows the page shown. Tapping a class opens its topic list with the class id as "clazzId".
 */
package com.albetia.drivecoach.ui;

import android.content.Intent;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.AdvertAdapter;
import com.albetia.drivecoach.adapter.TopicMainClazzAdapter;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.TopicDataManager;
import com.albetia.drivecoach.model.CommentAdModel;
import com.albetia.drivecoach.model.TopicClazzModel;
import com.albetia.drivecoach.model.TopicMainModel;
import com.albetia.drivecoach.utils.PagerTask;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.albetia.hhbaseutils.view.HHSelectCircleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题主界面
 */
public class TopicMainActivity extends HHBaseRefreshListViewActivity<TopicClazzModel> implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private HHSelectCircleView circleView;
	/**
	 * Turns the carousel pages. It is created only when there is more than one advert, and it is
	 * cancelled when replaced or on destroy.
	 */
	private PagerTask pagerTask;
	/**
	 * Replaced on every load from the worker thread. initValues, setViewPageInfo and
	 * processHandlerMsg read it.
	 */
	private TopicMainModel model;
	private TextView mineTextView;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
		// With one header, position 1 is the first class. The header and anything past the last
		// class are ignored.
		if (posi >= getPageListView().getHeaderViewsCount() && posi <= getPageDataList().size() + getPageListView().getHeaderViewsCount() - 1) {
			// 去除掉头
			posi = posi - getPageListView().getHeaderViewsCount();

			Intent intent = new Intent();
			intent.setClass(getPageContext(), TopicListAcytivity.class);
			intent.putExtra("clazzId", getPageDataList().get(posi).getTopic_class_id());
			startActivity(intent);
		}
	}

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.community);
	}

	@Override
	protected List<TopicClazzModel> getListDataInThread(int pageIndex) {
		String topicMain = TopicDataManager.getTopicMain(pageIndex, "0");
		Log.i("cyb", "getListDataInThread result==" + topicMain);
		int responseCode = JsonParse.getResponseCode(topicMain);

		List<TopicClazzModel> list = null;

		// Parsed before the switch, so model is replaced whatever the response code. Code -1 gives
		// null, 100 gives the classes, and any other code gives an empty list.
		model = HHModelUtils.getModel("code", "result", TopicMainModel.class, topicMain, true);
		switch (responseCode) {
		case -1:
			list = null;
			break;
		case 100:
			list = model.getTopic_class_list();
			break;
		default:
			list = new ArrayList<TopicClazzModel>();
			break;
		}
		return list;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<TopicClazzModel> list) {
		return new TopicMainClazzAdapter(getPageContext(), list);
	}

	@Override
	public void initValues() {
		// The header that follows reads model, so getListDataInThread must already have filled it.
		super.initValues();
		View view = View.inflate(getPageContext(), R.layout.view_topic_main_top, null);
		viewPager = (ViewPager) getViewByID(view, R.id.viewpager);
		circleView = (HHSelectCircleView) getViewByID(view, R.id.scv_view_posi);
		mineTextView = (TextView) getViewByID(view, R.id.tv_topic_main_mine);
		getPageListView().addHeaderView(view);
		// 如果话题为空，设置上适配器，显示初始界面
		if (model.getTopic_class_list().size() == 0) {
			getPageListView().setAdapter(instanceAdapter(new ArrayList<TopicClazzModel>()));
		}
		setViewPageInfo();

	}

	@Override
	public void initListeners() {
		super.initListeners();
		// viewPager and mineTextView are assigned in initValues, which therefore has to run before
		// this.
		viewPager.addOnPageChangeListener(this);
		mineTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getPageContext(), TopicMyActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	/**
	 * 设置轮播图片信息
	 */
	private void setViewPageInfo() {
		List<CommentAdModel> list = model.getAdvert_list();
		/***************************** 加载图片轮播控件，并设置circleView的参数 **********************************/
		// 根據需求調整circleView的佈局參數
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Places the dot indicator centred at the bottom of the carousel, 10dp above its edge.
		lp.bottomMargin = HHDensityUtils.dip2px(getPageContext(), 10);
		lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		circleView.setLayoutParams(lp);
		// 根據需求調整viewPager的佈局
		int screenWidth = HHScreenUtils.getScreenWidth(getPageContext());
		// The carousel is full screen width and half as tall: a 1080px-wide screen gives 1080 by
		// 540.
		viewPager.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenWidth / 2));
		if (list.size() == 0) {
			// An empty advert list gets one blank model so the pager still has a page to show.
			list.add(new CommentAdModel());
		}
		if (list.size() == 1) {
			// A single page needs no dots. Otherwise the indicator is cleared and given one dot
			// per advert.
			circleView.setVisibility(View.GONE);
		} else {
			circleView.setVisibility(View.VISIBLE);
			circleView.clear();
			circleView.addChild(list.size());
		}
		AdvertAdapter adapter = new AdvertAdapter(list, getPageContext());
		viewPager.setAdapter(adapter);
		/***************************************************************************/
		int count = list == null ? 0 : list.size();
		// 设置轮播图轮播操作
		if (list.size() > 1) {
			// The old task is cancelled before a new one is made, so repeated calls here never
			// leave two tasks turning the same pager.
			if (pagerTask != null) {
				pagerTask.cancelTask();
				pagerTask = null;
			}
			// Given the page count so it knows how many pages to cycle through.
			pagerTask = new PagerTask(count, viewPager);
			pagerTask.startChange();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the carousel task along with the screen.
		if (pagerTask != null) {
			pagerTask.cancelTask();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the highlighted dot in step with the selected page.
		circleView.setSelectPosition(position);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// 处理带头的空数据
		if (getPageIndex() == 1 && model != null && model.getTopic_class_list().size() == 0 && model.getAdvert_list().size() > 0) {
			// Runs after super and only on page 1. With no classes but at least one advert it
			// still ends as success, so the carousel header stays visible.
			changeLoadState(HHLoadState.SUCCESS);
		}
	}

}
