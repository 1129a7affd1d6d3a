/*
 * Loads the current user's subject list on a worker thread and builds one row per subject, each
 * with four radio buttons. Each row's listener keeps that row's choice in the shared map, keyed by
 * subject id, and clicking the chosen button again clears it. The confirm button joins the map
 * into "id&value," pairs and posts them with the intent's order id. processHandlerMsg turns each
 * result into a load state or a toast. After a successful post it broadcasts "orderChange" and
 * closes. initValues reads list, which only getProjectList's worker thread assigns.
 */
package com.albetia.drivecoach.ui;

import android.content.Intent;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.MainDataManager;
import com.albetia.drivecoach.model.ProjectModel;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.drivecoach.view.FlowRadioGroup;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 提交教练评论页面
 */
public class AddTeachingCommentActivity extends HHBaseDataActivity implements
		View.OnClickListener {
	/**
	 * Values for Message.what, so processHandlerMsg can tell which background request finished.
	 */
	private final int GET_PROJECT = 1, ADD_COMMENT = 2;
	private LinearLayout commentLayout;// 评论
	private TextView sureTextView;// 确定
	private List<ProjectModel> list;
	/**
	 * Subject id mapped to the chosen value "1" to "4"; a missing key means no choice for that
	 * subject, so onClick only sends subjects the user rated.
	 */
	private Map<String, String> map = new HashMap<>();

	@Override
	public void onPageLoad() {
		getProjectList();

	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.add_comment);
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_add_teaching_comment, null);
		commentLayout = getViewByID(view, R.id.ll_teaching_comment);// 评论
		sureTextView = getViewByID(view, R.id.tv_add_teaching_comment_sure);// 确定
		return view;
	}

	@Override
	public void initValues() {
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// A 1dp bottom margin, converted to pixels, separates the rows.
		int margin = HHDensityUtils.dip2px(getPageContext(), 1);
		ll.setMargins(0, 0, 0, margin);

		// One inflated row per subject, in list order; the row index is later used to find the
		// subject again.
		for (int i = 0; i < list.size(); i++) {
			View view = View.inflate(getPageContext(), R.layout.view_add_comemnt,
					null);
			FlowRadioGroup frg = getViewByID(view, R.id.frg_add_comment);// 评论
			RadioButton rb1 = getViewByID(view, R.id.rb_add_comment1);// 评论
			RadioButton rb2 = getViewByID(view, R.id.rb_add_comment2);// 评论
			RadioButton rb3 = getViewByID(view, R.id.rb_add_comment3);// 评论
			RadioButton rb4 = getViewByID(view, R.id.rb_add_comment4);// 评论
			TextView project = getViewByID(view, R.id.tv_add_comment_project);// 科目名称
			// The row's four buttons share one listener, which carries this row's index and group
			// so a click changes only this row and this subject's map entry.
			OnSingleClickListener listener = new OnSingleClickListener(i, frg);

			project.setText(list.get(i).getName());

			rb1.setOnClickListener(listener);
			rb2.setOnClickListener(listener);
			rb3.setOnClickListener(listener);
			rb4.setOnClickListener(listener);
			commentLayout.addView(view, ll);

		}

	}

	@Override
	public void initListeners() {
		sureTextView.setOnClickListener(this);
	}

	/**
	 * 获取科目列表
	 */
	private void getProjectList() {
		new Thread(new Runnable() {
			@Override
			public void run() {

				String jsonResult = MainDataManager
						.getProjectlist(UserInfoUtils.getUserInfo(
								getPageContext(), "user_id"));

				// list is assigned on the worker thread before the message is sent, so the handler
				// and initValues see the parsed subjects.
				list = HHModelUtils.getModelList("code", "result",
						ProjectModel.class, jsonResult, true);
				int responseCode = JsonParse.getResponseCode(jsonResult);

				Message msg = getNewHandlerMessage();
				msg.what = GET_PROJECT;
				// arg1 carries the response code; processHandlerMsg treats 100 as success and
				// anything else as no data.
				msg.arg1 = responseCode;

				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 添加评论
	 */
	private void addComment(final String content) {
		// The dialog is not cancelable and is dismissed only when the ADD_COMMENT message is
		// handled.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.dealing, false);
		new Thread(new Runnable() {
			@Override
			public void run() {

				// The order id comes from the launching intent's "orderId" extra; content is the
				// string built in onClick.
				String jsonResult = MainDataManager.addTeachingComment(
						getIntent().getStringExtra("orderId"), content);
				int responseCode = JsonParse.getResponseCode(jsonResult);

				Message msg = getNewHandlerMessage();
				msg.what = ADD_COMMENT;
				msg.arg1 = responseCode;

				sendHandlerMessage(msg);
			}
		}).start();
	}

	private class OnSingleClickListener implements View.OnClickListener {
		private int position = 0;
		private RadioGroup group = null;

		public OnSingleClickListener() {
		}

		public OnSingleClickListener(int position, RadioGroup group) {
			super();
			this.position = position;
			this.group = group;
		}

		@Override
		public void onClick(View v) {
			// The subject id is read at click time from the row index the listener was built with.
			String subject_id = list.get(position).getCar_subject_id();
			switch (v.getId()) {
			case R.id.rb_add_comment1:
				setValueByClick(subject_id, R.id.rb_add_comment1, "1");

				break;
			case R.id.rb_add_comment2:
				setValueByClick(subject_id, R.id.rb_add_comment2, "2");
				break;
			case R.id.rb_add_comment3:
				setValueByClick(subject_id, R.id.rb_add_comment3, "3");
				break;
			case R.id.rb_add_comment4:
				setValueByClick(subject_id, R.id.rb_add_comment4, "4");
				break;

			default:
				break;
			}

		}

		/**
		 * Toggle rule, for example: with no entry, clicking 2 stores "2" and checks it; clicking 2
		 * again clears the group and removes the entry; clicking 3 while "2" is stored replaces it
		 * with "3".
		 */
		private void setValueByClick(String subject_id, int id, String value) {
			Log.i("cyb", "map.get(subject_id)==" + map.get(subject_id));
			if (map.get(subject_id) == null) {
				map.put(subject_id, value);
				group.check(id);
				Log.i("cyb", "setChecked  true");
			} else {
				String lastValue = map.get(subject_id);
				Log.i("cyb", "lastValue==" + lastValue);
				Log.i("cyb", "value==" + value);
				// Clicking the already chosen button counts as deselecting it, because RadioGroup
				// alone cannot uncheck.
				if (value.equals(lastValue)) {
					group.clearCheck();
					map.remove(subject_id);
				} else {
					map.put(subject_id, value);
					group.check(id);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// For example, the map {5→2, 7→4} becomes "5&2,7&4,", with a trailing comma; pair order
		// follows HashMap iteration.
		StringBuilder builder = new StringBuilder();
		Iterator<Entry<String, String>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, String> next = iterator.next();
			builder.append(next.getKey());
			builder.append("&");
			builder.append(next.getValue());
			builder.append(",");
		}
		// The string is empty only when no subject has a choice, so nothing is posted.
		if (TextUtils.isEmpty(builder.toString())) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.choose_only_one);
		} else {
			addComment(builder.toString());
		}

	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case GET_PROJECT:
			switch (msg.arg1) {
			case 100:
				// Code 100 with an empty list still shows the no-data state.
				if (list.size() == 0) {
					changeLoadState(HHLoadState.NODATA);
					break;
				}

				changeLoadState(HHLoadState.SUCCESS);
				break;
			case -1:
				changeLoadState(HHLoadState.NODATA);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		case ADD_COMMENT:
			// Closes the dialog opened in addComment, before any result toast.
			HHTipUtils.getInstance().dismissProgressDialog();
			switch (msg.arg1) {
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.deal_su);
				// The local broadcast "orderChange" reaches receivers inside this app before this
				// page finishes.
				Intent intent = new Intent();
				intent.setAction("orderChange");
				LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
						.getInstance(getPageContext());
				localBroadcastManager.sendBroadcast(intent);
				finish();
				break;
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.hh_net_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.deal_fa);
				break;
			}
			break;

		default:
			break;
		}

	}
}
