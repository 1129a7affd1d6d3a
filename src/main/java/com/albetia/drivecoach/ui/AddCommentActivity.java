/*
 * Form for rating and commenting on a project tied to an order. The project comes from
 * ProjectListActivity through onActivityResult; the rating starts at 5 and cannot go below 1.
 * Submitting checks for a project first, then for text. addComment sends the request on a worker
 * thread and returns the response code to processHandlerMsg as an ADD_COMMENT message. Code 100
 * shows a toast, broadcasts "orderChange" locally and closes the screen; -1 and any other code
 * show error toasts.
 */
package com.albetia.drivecoach.ui;

import android.content.Intent;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.MainDataManager;
import com.albetia.drivecoach.model.ProjectModel;
import com.albetia.drivecoach.utils.CommonUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

/**
 * 评论界面
 */
public class AddCommentActivity extends HHBaseActivity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener{
	private TextView projectTextView,scoreTextView,sureTextView;
	private EditText contentEditText;
	private RatingBar bar;
	/**
	 * START_TO_PROJECT is the request code for the project picker, and ADD_COMMENT is the handler
	 * message type.
	 */
	private final int ADD_COMMENT = 11,START_TO_PROJECT = 10;
	private String comment_content = "";//评论的内容
	/**
	 * Stays empty until a project is picked, and an empty value blocks submission.
	 */
	private String car_subject_id = "";
	
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_add_comment, null);
		projectTextView = getViewByID(view, R.id.tv_comment_project);
		bar = getViewByID(view, R.id.rat_comment);
		scoreTextView = getViewByID(view, R.id.tv_comment_score);
		contentEditText = getViewByID(view, R.id.et_comment_content);
		sureTextView = getViewByID(view, R.id.tv_comment_sure);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.add_comment);
	}

	@Override
	public void initListeners() {
		projectTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
		bar.setOnRatingBarChangeListener(this);
		// The listener is registered before the rating is set to 5, so onRatingChanged runs at
		// once and fills in the score text.
		bar.setRating(5.0f);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_comment_project) {
			//项目选择
			Intent intent = new Intent();
			intent.setClass(getPageContext(), ProjectListActivity.class);
			startActivityForResult(intent, START_TO_PROJECT);
		}else {
				comment_content = contentEditText.getText().toString();
				// Checks run in order: project first, then content, and only one toast is shown.
				if (TextUtils.isEmpty(car_subject_id)) {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_add_comment_project);
				}else if(TextUtils.isEmpty(comment_content)){
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_add_comment_content);
				}else{
					addComment();
				}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == START_TO_PROJECT && resultCode == RESULT_OK) {
			ProjectModel model = (ProjectModel) data.getSerializableExtra("model");
			// The id is kept for submission and the name is shown in the project row.
			car_subject_id = model.getId();
			projectTextView.setText(model.getName());
		}
		
	}
	
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		// A rating below 1 is pushed back to 1; that setRating call fires this listener again, and
		// the second pass updates the text.
		if (rating < 1.0f) {
			bar.setRating(1.0f);
		}else {
			// The rating goes through CommonUtils.setDecimalCount with 1 before it fills the
			// format string.
			scoreTextView.setText(String.format(getString(R.string.add_comment_score), (CommonUtils.setDecimalCount(rating, 1))));
		}
		
	}
	
	private void addComment(){
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Taken from the launching intent, so it is null if the caller supplied no
				// "orderId".
				String order_id = getIntent().getStringExtra("orderId");
				// String.valueOf on the float gives, for example, "5.0" for 5 stars or "4.5" for
				// four and a half.
				String score = String.valueOf(bar.getRating());
				String json = MainDataManager.addComment(car_subject_id, order_id, comment_content, score);
				int responseCode = JsonParse.getResponseCode(json);
				Message msg = getNewHandlerMessage();
				msg.what = ADD_COMMENT;
				msg.arg1 = responseCode;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The dialog is dismissed for any message, before the type is checked.
		HHTipUtils.getInstance().dismissProgressDialog();
		if (msg.what == ADD_COMMENT) {
			switch (msg.arg1) {
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_su);
				Intent intent = new Intent();
				intent.setAction("orderChange");
				// A local broadcast, delivered only to receivers in this app's process that
				// registered for "orderChange".
				LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent);
				finish();
				break;
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_fa);
				break;
			}
		}
	}
	

}
