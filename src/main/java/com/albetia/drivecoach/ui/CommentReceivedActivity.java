/*
 * Shows a paged list of comments received by a user, with a summary header above it for average
 * score, comment count and the two category scores. The refresh-list base class calls
 * getListDataInThread for each page; besides returning that page's items, the method stores the
 * whole parsed response in model. When the handler receives a message whose what is 1000,
 * setValueByModel builds the header once and refreshes it from the latest model.
 */
package com.albetia.drivecoach.ui;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.TestCommentReceivedListAdapter;
import com.albetia.drivecoach.data.MainDataManager;
import com.albetia.drivecoach.model.CommentReceivedItemModel;
import com.albetia.drivecoach.model.CommentReceivedModel;
import com.albetia.drivecoach.utils.CommonUtils;
import com.albetia.drivecoach.utils.TurnsUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.albetia.hhbaseutils.ui.HHListPager;

import java.util.List;

/**
 * 描述:收到的评价列表
 */
public class CommentReceivedActivity extends
		HHBaseRefreshListViewActivity<CommentReceivedItemModel> {

	/**
	 * Overwritten on every page load, so the header reflects the most recently loaded page's
	 * response.
	 */
	private CommentReceivedModel model;
	private View headView;
	private View lineView;
	private TextView avgScoreTextView;
	private TextView commentNumTextView;
	private RatingBar avgScoreRatingBar;
	private ProgressBar serviceScoreProgressBar;
	private ProgressBar teachingScoreProgressBar;
	private TextView serviceScoreTextView;
	private TextView teachingScoreTextView;

	@Override
	protected void loadActivityInfo() {
		// Uses the "title" extra when it is non-empty (CoachDetailActivity passes one); otherwise
		// falls back to main_menu3.
		if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
			setPageTitle(R.string.main_menu3);
		} else {
			setPageTitle(getIntent().getStringExtra("title"));
		}
	}

	@Override
	public void initValues() {
		super.initValues();
	}

	@Override
	protected List<CommentReceivedItemModel> getListDataInThread(int pageIndex) {
		// Fetches the given page for the "id" extra. A response that fails to parse gives a null
		// model, and this method then returns null.
		String result = MainDataManager.getMyComment(pageIndex, getIntent()
				.getStringExtra("id"));
		model = HHModelUtils.getModel("code", "result",
				CommentReceivedModel.class, result, true);
		return model == null ? null : model.getComment_list();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	protected BaseAdapter instanceAdapter(List<CommentReceivedItemModel> list) {
		return new TestCommentReceivedListAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		// Pages hold 30 comments each.
		return 30;
	}

	/**
	 * 设置界面
	 */
	private void setValueByModel() {
		// The header is inflated and added to the top layout only on the first call, so repeated
		// refreshes never stack duplicate headers.
		if (headView == null) {
			headView = View.inflate(getPageContext(),
					R.layout.view_top_coach_comment, null);
			lineView = getViewByID(headView, R.id.v_line);
			avgScoreTextView = (TextView) getViewByID(headView,
					R.id.tv_hdhc_avg_score);
			commentNumTextView = (TextView) getViewByID(headView,
					R.id.tv_hdhc_comment_num);
			avgScoreRatingBar = (RatingBar) getViewByID(headView,
					R.id.rat_hdhc_avg_score);
			serviceScoreProgressBar = (ProgressBar) getViewByID(headView,
					R.id.pb_hdhc_service_score);
			teachingScoreProgressBar = (ProgressBar) getViewByID(headView,
					R.id.pb_hdhc_doctor_score);
			serviceScoreTextView = (TextView) getViewByID(headView,
					R.id.tv_hdhc_service_score);
			teachingScoreTextView = (TextView) getViewByID(headView,
					R.id.tv_hdhc_doctor_score);
			LinearLayout topLayout = getBaseTopLayout();
			topLayout.setOrientation(LinearLayout.VERTICAL);
			topLayout.addView(headView);
		}
		// The header's line view is hidden whenever the page list view exists.
		if (getPageListView() != null) {
			lineView.setVisibility(View.GONE);
		}
		// With no model or an empty average score, the header keeps its current values.
		if (model == null || TextUtils.isEmpty(model.getAvg_score())) {
			return;
		}
		avgScoreTextView.setText(model.getAvg_score());
		String commentNumStr = String.format(
				getString(R.string.formate_dd_comment_num),
				model.getComment_count());
		commentNumTextView.setText(commentNumStr);
		// The rating bar gets the average as a float, or 0 if it cannot be parsed.
		avgScoreRatingBar
				.setRating(TurnsUtils.getFloat(model.getAvg_score(), 0));
		// The score texts are shown with one decimal place via CommonUtils.setDecimalCount.
		serviceScoreTextView.setText(CommonUtils.setDecimalCount(TurnsUtils
				.getFloat(model.getAttitude_score(), 0), 1));
		teachingScoreTextView.setText(CommonUtils.setDecimalCount(TurnsUtils
				.getFloat(model.getQuality_score(), 0), 1));
		// Progress is the score times 10, truncated. For example, "4.56" gives 45.
		serviceScoreProgressBar.setProgress((int) (TurnsUtils.getFloat(
				model.getAttitude_score(), 0) * 10));
		teachingScoreProgressBar.setProgress((int) (TurnsUtils.getFloat(
				model.getQuality_score(), 0) * 10));
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The base class handles the message first; only a message whose what is 1000 also
		// refreshes the header.
		super.processHandlerMsg(msg);
		if (msg.what == HHListPager.MSG_LIST_LOADED) {
			setValueByModel();
		}
	}
}
