/*
 * Builds the coach home screen: a custom top bar with scan and message entries, and a
 * pull-to-refresh list whose header holds an advert carousel, eight menu shortcuts and a ranking
 * entry, followed by ranking rows. onPageLoad reads the stored user id and starts a worker thread
 * that fetches and parses the home data into the shared model field, then posts GET_MAIN_DATA with
 * the response code. processHandlerMsg ends the refresh and, on code 100, calls setValueByModel to
 * fill the carousel and list from that model. Returning from the message screen triggers a
 * separate count request that can hide the unread dot, and onClick routes menu taps to other
 * screens.
 */
package com.albetia.drivecoach.frgment;

import android.content.Intent;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.AdvertAdapter;
import com.albetia.drivecoach.adapter.MainAdapter;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.MainDataManager;
import com.albetia.drivecoach.data.SystemDataManager;
import com.albetia.drivecoach.model.CommentAdModel;
import com.albetia.drivecoach.model.MainModel;
import com.albetia.drivecoach.ui.CoachDetailActivity;
import com.albetia.drivecoach.ui.CommentReceivedActivity;
import com.albetia.drivecoach.ui.CustomerActivity;
import com.albetia.drivecoach.ui.MyEarnActivity;
import com.albetia.drivecoach.ui.OrderCarDetailActivity;
import com.albetia.drivecoach.ui.SystemMsgActivity;
import com.albetia.drivecoach.ui.TeachingRanklistActivity;
import com.albetia.drivecoach.ui.TeachingRecordActivity;
import com.albetia.drivecoach.ui.TopicMainActivity;
import com.albetia.drivecoach.ui.ZzlSetAppointmentTimeActivity;
import com.albetia.drivecoach.utils.PagerTask;
import com.albetia.drivecoach.utils.TurnsUtils;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.frag.HHBaseDataFragment;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.view.HHSelectCircleView;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;

import java.util.ArrayList;

/**
 * 首页
 */
public class MainFragment extends HHBaseDataFragment implements View.OnClickListener, HHRefreshListView.OnRefreshListener {
	/**
	 * GET_MAIN_DATA tags the handler message sent by getMainData; START_TO_MSG is the request code
	 * for the message screen and is checked again in onActivityResult.
	 */
	private final int GET_MAIN_DATA = 1,START_TO_MSG = 10;
	private ViewPager viewPager;
	private HHSelectCircleView circleView;
	private PagerTask pagerTask;
	private TextView main1TextView, main2TextView, main3TextView, main4TextView,
			main5TextView, main6TextView, main7TextView, main8TextView, mainOrderTextView;
	private HHRefreshListView listView;
	/**
	 * Latest parsed home data, replaced by each worker run and read on the UI thread by
	 * setValueByModel and the row click handler.
	 */
	private MainModel model;
	private ImageView saoImageView,unreadImageView;
	private FrameLayout unreadlayout;
	/**
	 * Re-read from stored user info on every load and sent with both the home request and the
	 * unread-count request.
	 */
	private String user_id;

	@Override
	public void onPageLoad() {
		user_id = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
		getMainData();
	}

	@Override
	public boolean initOnCreate() {
		View topView = View.inflate(getPageContext(), R.layout.view_top_main,
				null);
		saoImageView = (ImageView) getViewByID(topView, R.id.img_main_sao);
		unreadImageView = (ImageView) getViewByID(topView, R.id.img_main_unred);
		unreadlayout = (FrameLayout) getViewByID(topView, R.id.fl_mian_unread);
		// The custom bar replaces whatever the base top layout held, at a fixed 48dp height
		// converted to pixels for the screen density.
		getBaseTopLayout().removeAllViews();
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				HHDensityUtils.dip2px(getPageContext(), 48));
		getBaseTopLayout().addView(topView, ll);
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.fragment_main, null);
		View headView = View.inflate(getPageContext(), R.layout.head_main, null);
		viewPager = (ViewPager) getViewByID(headView, R.id.viewpager);
		circleView = (HHSelectCircleView) getViewByID(headView, R.id.scv_view_posi);
		main1TextView = (TextView) getViewByID(headView, R.id.tv_main_menu1);
		main2TextView = (TextView) getViewByID(headView, R.id.tv_main_menu2);
		main3TextView = (TextView) getViewByID(headView, R.id.tv_main_menu3);
		main4TextView = (TextView) getViewByID(headView, R.id.tv_main_menu4);
		main5TextView = (TextView) getViewByID(headView, R.id.tv_main_menu5);
		main6TextView = (TextView) getViewByID(headView, R.id.tv_main_menu6);
		main7TextView = (TextView) getViewByID(headView, R.id.tv_main_menu7);
		main8TextView = (TextView) getViewByID(headView, R.id.tv_main_menu8);
		mainOrderTextView = (TextView) getViewByID(headView, R.id.tv_main_order);
		listView = (HHRefreshListView) getViewByID(view, R.id.lv_main);
		// The header scrolls as part of the list, so list positions are shifted by
		// getHeaderViewsCount(), and the item click handler subtracts that count to index the
		// ranking list.
		listView.addHeaderView(headView);
		return view;
	}

	@Override
	public void initValues() {
	
	}

	@Override
	public void initListeners() {
		saoImageView.setOnClickListener(this);
		unreadlayout.setOnClickListener(this);
		main1TextView.setOnClickListener(this);
		main2TextView.setOnClickListener(this);
		main3TextView.setOnClickListener(this);
		main4TextView.setOnClickListener(this);
		main5TextView.setOnClickListener(this);
		main6TextView.setOnClickListener(this);
		main7TextView.setOnClickListener(this);
		main8TextView.setOnClickListener(this);
		mainOrderTextView.setOnClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Taps on header rows are ignored; with one header, list position 3 maps to
				// ranking entry 2.
				if (position >= listView.getHeaderViewsCount()) {
					Intent intent = new Intent();
					intent.setClass(getPageContext(), CoachDetailActivity.class);
					intent.putExtra(
							"id",
							model.getRanking_list()
									.get(position - listView.getHeaderViewsCount()).getUser_id());
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 获取首页数据
	 */
	private void getMainData() {
		// Network and parsing run off the UI thread, and the result returns through the handler so
		// that views are touched only in processHandlerMsg.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result = MainDataManager.main(user_id);
				Log.i("cyb", "getMainData result=="+result);
				// The model field is overwritten on every response, whatever its code, but it is
				// only used for display when the code is 100.
				model = HHModelUtils.getModel("code", "result", MainModel.class, result, true);
				int code = JsonParse.getResponseCode(result);
				Message msg = getHandler().obtainMessage();
				msg.what = GET_MAIN_DATA;
				// arg1 carries the raw response code, which processHandlerMsg maps to a load
				// state.
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	private void setValueByModel(){
		if(model != null){
			//是否有未读消息
			if(TurnsUtils.getInt(model.getInfo_count(), 0) > 0){
				unreadImageView.setVisibility(View.VISIBLE);
			}else {
				unreadImageView.setVisibility(View.GONE);
			}
			
			ArrayList<CommentAdModel> advertListModels = model.getAdvert_list();
			int width = HHScreenUtils.getScreenWidth(getPageContext());
			// The carousel keeps a 2:1 ratio of the screen width; for example, a 1080 px wide
			// screen gives 1080 x 540.
			viewPager.setLayoutParams(new FrameLayout.LayoutParams(width, width / 2));
			if(advertListModels != null && advertListModels.size() != 0){
				// A single advert needs no page indicator; with two or more, the indicator is
				// rebuilt with one dot per advert.
				if (advertListModels.size() <= 1) {
					circleView.setVisibility(View.GONE);
				} else {
					circleView.removeAllViews();
					circleView.addChild(advertListModels.size());
					circleView.setVisibility(View.VISIBLE);
				}
				// The previous auto-scroll task is cancelled before a new one starts, so repeated
				// refreshes don't leave several tasks paging the same ViewPager.
				if(pagerTask != null)
				{
					pagerTask.cancelTask();
					pagerTask = null;
				}
				pagerTask = new PagerTask(advertListModels.size(), viewPager);
				pagerTask.startChange();
				
				// Keeps the indicator dot in step with the visible page, whether the page was
				// changed by a swipe or by the task.
				viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						circleView.setSelectPosition(position);
					}
					
					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
						
					}
					
					@Override
					public void onPageScrollStateChanged(int state) {
						
					}
				});
			}else{
				// With no adverts, one empty CommentAdModel is added so the pager still gets one
				// page; this branch leaves the indicator alone and starts no auto-scroll task.
				if (advertListModels == null) {
					advertListModels = new ArrayList<CommentAdModel>();
				}
				CommentAdModel advertModel = new CommentAdModel();
				advertListModels.add(advertModel);
			}
			
			// Fresh adapters are created on every successful load instead of updating the existing
			// ones.
			viewPager.setAdapter(new AdvertAdapter(advertListModels, getPageContext()));
			listView.setAdapter(new MainAdapter(getPageContext(), model.getRanking_list()));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the message screen is started for a result, so only returning from it re-checks the
		// unread state.
		if(requestCode == START_TO_MSG){
			getUnreadCount();
		}
	}

	/**
	 * 获取未读消息条数
	 */
	private void getUnreadCount() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = SystemDataManager.getMsgCount(user_id);
				// Only a 100 code with a count of zero changes the UI; the hide is posted to the
				// view so that it runs on the UI thread.
				if(JsonParse.getResponseCode(json) ==100){
					int count = TurnsUtils.getInt(JsonParse.getResult(json, "result", "info_count"), 0);
					if(count == 0){
						unreadImageView.post(new Runnable() {
							@Override
							public void run() {
								unreadImageView.setVisibility(View.GONE);
							}
						});
					}
				}
			}
		}).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the carousel's auto-scroll task along with the fragment.
		if (pagerTask != null) {
			pagerTask.cancelTask();
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reruns the full load, including re-reading the user id.
		onPageLoad();
	}

	@Override
	public void onClick(View v) {
		// One Intent is shared by all cases; each case sets its own target screen.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_main_menu1:
			// 订车详情
			intent.setClass(getPageContext(), OrderCarDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_main_menu2:
			// 教学记录
			intent.setClass(getPageContext(), TeachingRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_main_menu3:
			// 我的评论
			intent.setClass(getPageContext(), CommentReceivedActivity.class);
			intent.putExtra("id", user_id);
			startActivity(intent);
			break;
		case R.id.tv_main_menu4:
			// 话题
			intent.setClass(getPageContext(), TopicMainActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_main_menu5:
			// 客户管理
			intent.setClass(getPageContext(), CustomerActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_main_menu6:
			// 教练设置
			intent.setClass(getPageContext(), ZzlSetAppointmentTimeActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_main_menu7:
			//我的收入
			intent.setClass(getPageContext(), MyEarnActivity.class);
			// Menus 7 and 8 open the same screen and are told apart by the mark extra, "1" or "2".
			intent.putExtra("mark", "1");
			startActivity(intent);
			break;
		case R.id.tv_main_menu8:
			//个人
			intent.setClass(getPageContext(), MyEarnActivity.class);
			intent.putExtra("mark", "2");
			startActivity(intent);
			break;
		case R.id.tv_main_order:
			// 教练排行榜
			intent.setClass(getPageContext(), TeachingRanklistActivity.class);
			startActivity(intent);
			break;
		case R.id.img_main_sao:
			//扫一扫
			intent.setClass(getPageContext(), CaptureActivity.class);
			startActivity(intent);
			break;
		case R.id.fl_mian_unread:
			//系统消息
			intent.setClass(getPageContext(), SystemMsgActivity.class);
			// Started for a result with START_TO_MSG, so that coming back re-checks the unread
			// count.
			startActivityForResult(intent, START_TO_MSG);
			break;
		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The refresh spinner is stopped for any message, before the code is examined.
		if (listView != null)
			listView.onRefreshComplete();
		if (msg.what == GET_MAIN_DATA) {
			// Code 100 means success and fills the views, -1 shows the failed state, and any other
			// code shows the no-data state.
			switch (msg.arg1) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				setValueByModel();
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
		}
	}
}
