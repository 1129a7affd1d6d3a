/*
 * Shows one coach's profile, fetched with the "id" intent extra. onPageLoad starts getData, whose
 * worker thread parses the response into the shared model field and posts the response code.
 * processHandlerMsg turns that code into a load state. initValues fills every view from model, so
 * it depends on getData having set the field first. The call link opens the dialer with the
 * coach's login name, and the other listened view opens CommentReceivedActivity for this coach.
 */
package com.albetia.drivecoach.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.CoachCommentAdapter;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.MainDataManager;
import com.albetia.drivecoach.model.CoachDetailModel;
import com.albetia.drivecoach.utils.TurnsUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.HHAtMostListView;

/**
 * 描述:教练信息页
 */
public class CoachDetailActivity extends HHBaseDataActivity implements
		View.OnClickListener {

	/**
	 * Message.what for the coach-detail response.
	 */
	private final int GET_DATA = 10;
	private ImageView headImageView;
	private ImageView goldImageView;
	private TextView nameTextView;
	private TextView scoreTextView;
	private TextView carTypeTextView;
	private TextView orderNumTextView;
	private TextView ageTextView;
	private TextView projectTextView;
	private TextView callPhoneTextView;
	private TextView serviceTextView;
	private TextView teachingTextView;
	private TextView commentCountTextView;
	private TextView moreTextView;
	private HHAtMostListView listView;
	/**
	 * Written by the worker thread in getData, then read on the UI thread by setValueByModel and
	 * onClick.
	 */
	private CoachDetailModel model;

	@Override
	public void onPageLoad() {
		getData();
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.coach_detail);
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_coach_detail, null);
		headImageView = (ImageView) getViewByID(view, R.id.img_coach_detail);
		goldImageView = (ImageView) getViewByID(view,
				R.id.img_coach_detail_gold);
		nameTextView = (TextView) getViewByID(view, R.id.tv_coach_detail_name);
		scoreTextView = (TextView) getViewByID(view,
				R.id.tv_coach_detail_score);
		carTypeTextView = (TextView) getViewByID(view,
				R.id.tv_coach_detail_car_type);
		orderNumTextView = (TextView) getViewByID(view,
				R.id.tv_coach_detail_order_num);
		ageTextView = (TextView) getViewByID(view, R.id.tv_coach_detail_year);
		projectTextView = (TextView) getViewByID(view,
				R.id.tv_coach_detail_poject);
		callPhoneTextView = (TextView) getViewByID(view,
				R.id.tv_coach_detail_call);
		serviceTextView = (TextView) getViewByID(view,
				R.id.tv_coach_detail_service);
		teachingTextView = (TextView) getViewByID(view,
				R.id.tv_coach_detail_teaching);
		commentCountTextView = (TextView) getViewByID(view,
				R.id.tv_coach_detail_commnet);
		moreTextView = (TextView) getViewByID(view, R.id.tv_coach_detail_more);
		listView = (HHAtMostListView) getViewByID(view,
				R.id.lv_coach_detail);
		return view;
	}

	@Override
	public void initValues() {
		// All view contents come from model as parsed by getData.
		setValueByModel();
	}

	@Override
	public void initListeners() {
		callPhoneTextView.setOnClickListener(this);
		moreTextView.setOnClickListener(this);
	}

	/**
	 * 获取教练信息
	 */
	private void getData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The "id" extra is read inside the worker thread and passed to
				// MainDataManager.getCoachDetail as it is.
				String result = MainDataManager.getCoachDetail(getIntent()
						.getStringExtra("id"));
				// model is assigned before the message is posted, so it is already set when the
				// handler processes GET_DATA.
				model = HHModelUtils.getModel("code", "result",
						CoachDetailModel.class, result, true);
				// The response code is parsed from the raw result separately from the model parse.
				int code = JsonParse.getResponseCode(result);
				Message msg = getNewHandlerMessage();
				msg.what = GET_DATA;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 设置界面
	 */
	private void setValueByModel() {
		// The gold icon shows only when the field equals "1"; null or any other value hides it.
		if ("1".equals(model.getIs_gold_medal())) {
			goldImageView.setVisibility(View.VISIBLE);
		} else {
			goldImageView.setVisibility(View.GONE);
		}
		// The head image is loaded at 80dp square in pixels, with the same drawable used as
		// placeholder and error image.
		int width = HHDensityUtils.dip2px(getPageContext(), 80);
		Glide.with(getPageContext()).load(model.getHead_image())
				.placeholder(R.drawable.default_img_4_5)
				.error(R.drawable.default_img_4_5).crossFade()
				.override(width, width).into(headImageView);
		nameTextView.setText(model.getNick_name());
		scoreTextView.setText(String.format(getString(R.string.main_score),
				model.getAvg_score()));
		carTypeTextView.setText(String.format(
				getString(R.string.main_car_type), model.getCar_type_name()));
		// The order-count text goes through Html.fromHtml, so markup in the main_order_num format
		// is rendered.
		orderNumTextView.setText(Html.fromHtml(String.format(
				getString(R.string.main_order_num),
				model.getAppointment_count())));
		ageTextView.setText(String.format(getString(R.string.main_year),
				model.getEducate_age()));
		projectTextView.setText(String.format(
				getString(R.string.coach_detail_project),
				model.getCar_subject_type_name()));
		commentCountTextView.setText(String.format(
				getString(R.string.coach_detail_comment),
				model.getComment_count()));
		// The attitude score is parsed as a float (0 if unparsable) and truncated to pick a star
		// drawable. For example, "3.8" becomes 3 and selects diary_score3. Any result outside 0–5
		// falls to the default, diary_score5.
		switch ((int) TurnsUtils.getFloat(model.getAvg_attitude_score(), 0)) {
		case 0:
			serviceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.diary_score0, 0);
			break;
		case 1:
			serviceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.diary_score1, 0);
			break;
		case 2:
			serviceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.diary_score2, 0);
			break;
		case 3:
			serviceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.diary_score3, 0);
			break;
		case 4:
			serviceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.diary_score4, 0);
			break;
		case 5:
			serviceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.diary_score5, 0);
			break;
		default:
			serviceTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.diary_score5, 0);
			break;
		}
		// Same truncation and drawable mapping, applied to the quality score on teachingTextView.
		switch ((int) TurnsUtils.getFloat(model.getAvg_quality_score(), 0)) {
		case 0:
			teachingTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.diary_score0, 0);
			break;
		case 1:
			teachingTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.diary_score1, 0);
			break;
		case 2:
			teachingTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.diary_score2, 0);
			break;
		case 3:
			teachingTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.diary_score3, 0);
			break;
		case 4:
			teachingTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.diary_score4, 0);
			break;
		case 5:
			teachingTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.diary_score5, 0);
			break;
		default:
			teachingTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.diary_score5, 0);
			break;
		}
		// The comment list embedded in the profile uses CoachCommentAdapter over the model's
		// comment_list.
		listView.setAdapter(new CoachCommentAdapter(getPageContext(), model.getComment_list()));
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Only the call link and the more link have this listener, so any click other than the
		// call link is treated as "more".
		if (v.getId() == R.id.tv_coach_detail_call) {
			intent.setAction(Intent.ACTION_DIAL);
			// ACTION_DIAL with a tel: URI of the login name opens the dialer pre-filled; it does
			// not place the call.
			Uri data = Uri.parse("tel:" + model.getLogin_name());
			intent.setData(data);
		} else {
			intent.setClass(getPageContext(), CommentReceivedActivity.class);
			// CommentReceivedActivity uses the "title" extra as its page title and the "id" extra
			// to fetch comments, here the coach's user id.
			intent.putExtra("title",
					String.format(getString(R.string.formet_comment), model.getNick_name()));
			intent.putExtra("id", model.getUser_id());
		}
		startActivity(intent);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		if (msg.what == GET_DATA) {
			// -1 maps to FAILED, 100 to SUCCESS, and any other code to NODATA.
			switch (msg.arg1) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
		}
	}
}
