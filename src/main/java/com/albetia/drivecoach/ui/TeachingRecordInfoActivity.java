/*
 * Shows one teaching record as a header, with photo, name, phone and study hours, above a list of
 * that record's comments. One request in getListDataInThread fills both the model field and the
 * comment list, and it ignores pageIndex. setValueByModel builds the header from that model, so
 * model must already be set when it runs. Tapping the comment label opens the comment screen with
 * the same "id" extra this screen received.
 */
package com.albetia.drivecoach.ui;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.TeachingCommentAdapter;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.MainDataManager;
import com.albetia.drivecoach.model.TeachingCommentModel;
import com.albetia.drivecoach.model.TeachingInfoModel;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训记录详情
 * 
 */
public class TeachingRecordInfoActivity extends HHBaseRefreshListViewActivity<TeachingCommentModel> {

	private TextView nameTextView, telTextView, haveUseTextView, myTeachTextView, commentTextView;
	private ImageView headImageView;
	/**
	 * Assigned only in getListDataInThread, on the worker thread. The header code and
	 * processHandlerMsg read it.
	 */
	private TeachingInfoModel model;

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.teaching_info);
	}
	@Override
	public void initListeners() {
	}
	@Override
	public void initValues() {
		setValueByModel();
	}

	private void setValueByModel() {
		View headView = View.inflate(getPageContext(), R.layout.activity_teaching_info, null);
		headImageView = (ImageView) getViewByID(headView, R.id.img_teaching_info);
		nameTextView = (TextView) getViewByID(headView, R.id.tv_teaching_info_name);
		telTextView = (TextView) getViewByID(headView, R.id.tv_teaching_info_tel);
		haveUseTextView = (TextView) getViewByID(headView, R.id.tv_teaching_info_user_time);
		myTeachTextView = (TextView) getViewByID(headView, R.id.tv_teaching_info_my_teaching);
		commentTextView = (TextView) getViewByID(headView, R.id.tv_teaching_info_comment);

		// 60dp converted to pixels. It is used for both sides of the requested size, so Glide
		// loads a square thumbnail.
		int width = HHDensityUtils.dip2px(getPageContext(), 60);

		// Shows default_img while the photo loads and again if the load fails.
		Glide.with(this).load(model.getHead_image()).placeholder(R.drawable.default_img).error(R.drawable.default_img).crossFade().override(width, width)
				.into(headImageView);

		nameTextView.setText(model.getNick_name());
		telTextView.setText(String.format(getString(R.string.teaching_info_tel), model.getLogin_name()));
		haveUseTextView.setText(String.format(getString(R.string.teaching_info_have_use), model.getTotal_study_hour()));
		myTeachTextView.setText(String.format(getString(R.string.teaching_info_my_teach), model.getCoach_study_hour()));

		getPageListView().addHeaderView(headView);
		// 如果评论为空，设置上适配器，显示初始界面
		if (model.getCoach_comment_info().size() == 0) {
			getPageListView().setAdapter(instanceAdapter(new ArrayList<TeachingCommentModel>()));
		}

		commentTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getPageContext(), TeachingCommentActivity.class);
				// Forwards the id this screen was opened with rather than a value from model.
				intent.putExtra("id", getIntent().getStringExtra("id"));
				startActivity(intent);

			}
		});
	}

	@Override
	protected List<TeachingCommentModel> getListDataInThread(int pageIndex) {
		// pageIndex is not used, so each call refetches the whole detail, comments included.
		String teachingInfo = MainDataManager.getTeachingInfo(getIntent().getStringExtra("id"), UserInfoUtils.getUserID(getPageContext()));
		int responseCode = JsonParse.getResponseCode(teachingInfo);
		List<TeachingCommentModel> list = null;

		// Parsed before the switch, so model is replaced on every load whatever the response code.
		model = HHModelUtils.getModel("code", "result", TeachingInfoModel.class, teachingInfo, true);
		// Code -1 gives a null list, 100 gives the parsed comments, and any other code gives an
		// empty list.
		switch (responseCode) {
		case -1:
			list = null;
			break;
		case 100:
			list = model.getCoach_comment_info();
			break;
		default:
			list = new ArrayList<TeachingCommentModel>();
			break;
		}
		return list;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<TeachingCommentModel> list) {
		return new TeachingCommentAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		// Returns -1 where the other list screens return 30. All comments come from the one detail
		// response.
		return -1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// 处理带头的空数据
		if (model != null && model.getCoach_comment_info() != null && model.getCoach_comment_info().size() == 0) {
			// Runs after super, so it overrides the state the base class chose. An empty comment
			// list still ends as success, which keeps the header on screen.
			changeLoadState(HHLoadState.SUCCESS);
		}
	}
}
