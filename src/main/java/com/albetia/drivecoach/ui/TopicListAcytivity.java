/*
 * Lists the topics of one topic class, 30 per page; the class arrives as the "clazzId" extra. A
 * header above the list shows the class image, name, topic counts and pinned topics. Each load in
 * getListDataInThread sends order_mark and replaces model, and initValues builds the header from
 * that model. The sort popup rewrites order_mark, goes back to page 1 and reloads. The add button
 * opens the publish screen for a result. onActivityResult then either triggers a full load, when
 * no adapter exists yet, or puts the returned topic at the top of the current list.
 */
package com.albetia.drivecoach.ui;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.TopicAdapter;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.TopicDataManager;
import com.albetia.drivecoach.model.TopicHotItemModel;
import com.albetia.drivecoach.model.TopicItemModel;
import com.albetia.drivecoach.model.TopicListModel;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.drivecoach.view.ShowTopPopupWindow;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题列表界面
 * 
 */
public class TopicListAcytivity extends HHBaseRefreshListViewActivity<TopicItemModel> {
	/**
	 * Replaced on every load from the worker thread. initValues, OnSingleClickListener and
	 * processHandlerMsg read it.
	 */
	private TopicListModel model;
	// 新增内容时处理的请求码
	private final int START_TO_ADD = 10;
	/**
	 * Set only by instanceAdapter and null until a list adapter is built. onActivityResult checks
	 * it to choose between reloading and inserting.
	 */
	private TopicAdapter adapter;
	private ShowTopPopupWindow popupWindow;
	/**
	 * Sort key sent with every page request. It starts at "0", and the sort popup sets it to "0",
	 * "1" or "2".
	 */
	private String order_mark = "0";

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
		// Only taps on topic rows pass. With 1 header and 5 topics, positions 1 to 5 map to
		// indices 0 to 4.
		if (posi >= getPageListView().getHeaderViewsCount() && posi <= getPageDataList().size() + getPageListView().getHeaderViewsCount() - 1) {
			// 去除掉头
			posi = posi - getPageListView().getHeaderViewsCount();

			Intent intent = new Intent();
			intent.setClass(getPageContext(), TopicDetailActivity.class);
			intent.putExtra("topicId", getPageDataList().get(posi).getTopic_id());
			startActivity(intent);
		}
	}

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.topic_list);

		// The top bar's "more" text is reused as the add button, drawn as the add_account icon
		// with 8dp padding on every side.
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvailableManager();
		TextView more = manager.getMoreTextView();
		int padding = HHDensityUtils.dip2px(getPageContext(), 8);
		more.setPadding(padding, padding, padding, padding);
		more.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_account, 0, 0, 0);

		more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The class id comes in as "clazzId" and is sent on as "classId".
				intent.putExtra("classId", getIntent().getStringExtra("clazzId"));
				intent.setClass(getPageContext(), TopicPulishActivity.class);
				// START_TO_ADD lets onActivityResult tell this reply apart.
				startActivityForResult(intent, START_TO_ADD);
			}
		});
	}

	@Override
	protected List<TopicItemModel> getListDataInThread(int pageIndex) {
		String topic_class_id = getIntent().getStringExtra("clazzId");
		String user_id = UserInfoUtils.getUserID(getPageContext());
		String topicList = TopicDataManager.getTopicList(pageIndex, topic_class_id, order_mark, user_id);

		// Code -1 gives null, 100 gives the parsed topics, and any other code gives an empty list.
		int responseCode = JsonParse.getResponseCode(topicList);

		List<TopicItemModel> list = null;

		// Parsed before the switch, so model changes on every load, including loads whose code is
		// not 100.
		model = HHModelUtils.getModel("code", "result", TopicListModel.class, topicList, true);

		switch (responseCode) {
		case -1:
			list = null;
			break;
		case 100:
			list = model.getTopic_list();
			break;
		default:
			list = new ArrayList<TopicItemModel>();
			break;
		}
		return list;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 处理新增后的数据
		switch (requestCode) {
		case START_TO_ADD:
			if (resultCode == RESULT_OK && adapter == null) {
				// the board was empty (no list yet): load it, with the new topic
				changeLoadState(HHLoadState.LOADING);
			} else if (resultCode == RESULT_OK) {
				// The publish screen has to return the new topic as a serializable "model" extra.
				// Putting it at index 0 shows it first without a reload.
				TopicItemModel itemModel = (TopicItemModel) data.getSerializableExtra("model");
				getPageDataList().add(0, itemModel);
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	protected BaseAdapter instanceAdapter(List<TopicItemModel> list) {
		// Kept in the field so onActivityResult can refresh the list after an insert.
		adapter = new TopicAdapter(getPageContext(), list);
		return adapter;
	}

	@Override
	public void initValues() {
		super.initValues();
		// The header is built from model, so a response must already be loaded when this runs.
		View header = View.inflate(getPageContext(), R.layout.view_topic_list_top, null);
		ImageView headimg = (ImageView) getViewByID(header, R.id.img_topic_top);
		TextView titleTv = (TextView) getViewByID(header, R.id.tv_topic_top_title);
		TextView countToday = (TextView) getViewByID(header, R.id.tv_topic_top_count_today);
		TextView countAll = (TextView) getViewByID(header, R.id.tv_topic_top_count_all);
		LinearLayout topLL = (LinearLayout) getViewByID(header, R.id.ll_topic_top_top);

		int width = HHDensityUtils.dip2px(getPageContext(), 60);
		// Loads a 60dp square, centre-cropped, with default_img shown while loading and on error.
		Glide.with(this).load(model.getTopic_class_info().getThumb_img()).override(width, width).placeholder(R.drawable.default_img).centerCrop()
				.error(R.drawable.default_img).crossFade().into(headimg);
		titleTv.setText(model.getTopic_class_info().getTopic_class_name());
		countToday.setText(String.format(getString(R.string.topic_count_today), model.getTopic_class_info().getToday_topic_count()));
		countAll.setText(String.format(getString(R.string.topic_count_all), model.getTopic_class_info().getTotle_topic_count()));

		int padding = HHDensityUtils.dip2px(getPageContext(), 4);

		// 设置top_topic_list的数据
		for (int i = 0; i < model.getTop_topic_list().size(); i++) {
			TextView itemTextView = new TextView(getPageContext());
			itemTextView.setPadding(0, padding * 3, 0, padding * 3);
			itemTextView.setCompoundDrawablePadding(padding * 2);
			itemTextView.setLines(1);
			itemTextView.setTextSize(14.0f);
			itemTextView.setTextColor(getResources().getColor(R.color.black_text));
			itemTextView.setText(model.getTop_topic_list().get(i).getTopic_title());

			itemTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_top, 0, 0, 0);

			LinearLayout.LayoutParams itemLL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Passes the row index i so a tap opens the pinned topic at that same position.
			OnSingleClickListener listener = new OnSingleClickListener(i);
			itemTextView.setOnClickListener(listener);
			topLL.addView(itemTextView, itemLL);

			// 分割线
			if (i != model.getTop_topic_list().size() - 1) {
				// A 1dp divider goes only between rows: 3 pinned topics give 3 rows and 2
				// dividers.
				View view = new View(getPageContext());
				view.setBackgroundResource(R.color.background);
				LinearLayout.LayoutParams viewLL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, HHDensityUtils.dip2px(getPageContext(), 1));
				topLL.addView(view, viewLL);
			}
		}

		// Header rows shift the data positions, and onItemClick subtracts them.
		getPageListView().addHeaderView(header);
		// 如果话题为空，设置上适配器，显示初始界面
		if (model.getTopic_list().size() == 0) {
			// Passes getPageDataList itself, so the adapter field is set here. Topics later
			// inserted into that list then appear through this adapter.
			getPageListView().setAdapter(instanceAdapter(getPageDataList()));
		}

		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvailableManager();
		// A second top-bar button, the more icon, opens the sort popup; it is inserted at index 1
		// of the more layout.
		TextView rightTx = new TextView(getPageContext());
		rightTx.setPadding(2 * padding, 2 * padding, 2 * padding, 2 * padding);
		rightTx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.more, 0, 0, 0);
		manager.getMoreLayout().addView(rightTx, 1);
		// 监听点击事件
		rightTx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The popup is built on the first tap and reused afterwards. Its listener is the
				// only code that changes order_mark.
				if (popupWindow == null) {
					popupWindow = new ShowTopPopupWindow(getPageContext(), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.tv_default:
								// 默认排序
								order_mark = "0";
								break;
							case R.id.tv_top:
								// 添加时间（最新）
								order_mark = "1";
								break;
							case R.id.tv_middle:
								// 最后回复时间（最新）
								order_mark = "2";
								break;
							}
							// 按照新的排序方式执行命令
							popupWindow.dismiss();
							// Resetting to page 1 makes the reload start from the first page in
							// the new order.
							setPageIndex(1);
							changeLoadState(HHLoadState.LOADING);
						}
					}, false);
				}
				popupWindow.showAsDropDown(getBaseTopLayout(), 0, 0);
			}
		});
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	/**
	 * Click handler for the pinned-topic rows built in initValues. topList is taken when the
	 * listener is created inside that loop.
	 */
	private class OnSingleClickListener implements View.OnClickListener {

		private int posi = 0;
		// the pinned topics the header shows: a later load replaces model from its worker thread
		private final List<TopicHotItemModel> topList = model.getTop_topic_list();

		/**
		 * Leaves posi at 0, so a tap opens the first pinned topic.
		 */
		public OnSingleClickListener() {
		}

		public OnSingleClickListener(int posi) {
			this.posi = posi;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(getPageContext(), TopicDetailActivity.class);
			// posi indexes the list taken at construction, so each row opens the topic it
			// displays.
			intent.putExtra("topicId", topList.get(posi).getTopic_id());
			startActivity(intent);
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// 处理带头的空数据
		if (getPageIndex() == 1 && model != null && model.getTopic_list().size() == 0 && model.getTop_topic_list().size() > 0) {
			// Runs after super and only on page 1. An empty topic list with pinned topics still
			// ends as success, so the header with its pinned rows stays visible.
			changeLoadState(HHLoadState.SUCCESS);
		}
	}
}
