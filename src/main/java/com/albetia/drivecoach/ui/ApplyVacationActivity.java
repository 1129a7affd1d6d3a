/*
 * Collects a reason plus a start and end time for a vacation request and posts them on a worker
 * thread. The end picker opens only after a start is set, and picking a new start clears the end,
 * so each end is checked against the current start. checkInfo validates the form before the post.
 * processHandlerMsg maps the response code to a toast and closes the page on 100.
 */
package com.albetia.drivecoach.ui;

import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.MainDataManager;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.drivecoach.view.wheelview.TimePopupWindow;
import com.albetia.hhbaseutils.HHFormatUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

import java.util.Date;

public class ApplyVacationActivity extends HHBaseActivity implements View.OnClickListener{

	private EditText reasonEditText;//请假理由
	private TextView startTextView;//开始时间
	private TextView endTextView;//结束时间
	private TextView sureTextView;
	/**
	 * The chosen start time, kept so an end time can be compared against it.
	 */
	private Date startDate;
	
	/**
	 * These strings stay empty until set; checkInfo and the end picker use emptiness to mean "not
	 * chosen".
	 */
	private String user_id = "";
	private String vacation_end_time = "";
	private String vacation_start_time = "";
	private String apply_vacation_reason = "";
	
	private final int APPLY_VACATION = 10;
	
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_apply_vacation, null);
		reasonEditText = getViewByID(view, R.id.et_vacation);
		startTextView = getViewByID(view, R.id.tv_vacation_start);
		endTextView = getViewByID(view, R.id.tv_vacation_end);
		sureTextView = getViewByID(view, R.id.tv_vacation_sure);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.main_menu6);
		user_id = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
	}

	@Override
	public void initListeners() {
		startTextView.setOnClickListener(this);
		endTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_vacation_start://开始时间
			showSelectTimeWindow(v);
			break;
		case R.id.tv_vacation_end://结束时间
			// The end time cannot be picked until a start time exists, so startDate is set before
			// the end comparison runs.
			if (TextUtils.isEmpty(vacation_start_time)) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_vacation_start);
			}else {
				showSelectTimeWindow(v);
			}
			break;
		case R.id.tv_vacation_sure://确定
			checkInfo();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 展示时间选择
	 */
	private void showSelectTimeWindow(final View v) {
		// One picker type serves both fields; the callback uses v's id to decide which field the
		// date belongs to.
		TimePopupWindow window = new TimePopupWindow(getPageContext(), TimePopupWindow.Type.ALL);
		window.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
			
			@Override
			public void onTimeSelect(Date date) {
				Date currentDate = new Date();
				if (v.getId() == R.id.tv_vacation_start) {
					// A start earlier than the current moment is rejected with a toast, and the
					// old value is kept.
					if (date.before(currentDate)) {
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.choose_time_error);
					}
					else {
						startDate = date;
						vacation_start_time = HHFormatUtils.convertToString(date, "yyyy-MM-dd HH:mm");
						startTextView.setText(vacation_start_time);
						// Any end picked earlier is cleared, since it may now fall before the new
						// start.
						vacation_end_time = "";
						endTextView.setText(vacation_end_time);
						
					}
				}else {
					// Date.before is strict, so an end equal to the start is accepted.
					if (date.before(startDate)) {
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.choose_time_latter);
					}else {
						// Stored in "yyyy-MM-dd HH:mm" form, so seconds are not sent.
						vacation_end_time = HHFormatUtils.convertToString(date, "yyyy-MM-dd HH:mm");
						endTextView.setText(vacation_end_time);
					}
				}
			}
		});
		window.showAtLocation(getBaseBottomLayout(), Gravity.BOTTOM, 0, 0, new Date());
	}

	/**
	 * 检查信息
	 */
	private void checkInfo() {
		// Checks run in order (reason, start, end), and only the first missing item's hint is
		// shown.
		apply_vacation_reason = reasonEditText.getText().toString();
		if (TextUtils.isEmpty(apply_vacation_reason)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_vacation_reason);
			return;
		}
		if (TextUtils.isEmpty(vacation_start_time)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_vacation_start);
			return;
		}
		if (TextUtils.isEmpty(vacation_end_time)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_vacation_end);
			return;
		}
		applyVacation();
	}
	
	/**
	 * 申请休假
	 */
	private void applyVacation() {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jsonResult = MainDataManager.applyVacation(user_id, vacation_end_time, vacation_start_time, apply_vacation_reason);
				int responseCode = JsonParse.getResponseCode(jsonResult);
				Message msg = getNewHandlerMessage();
				msg.what = APPLY_VACATION;
				msg.arg1 = responseCode;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The progress dialog is dismissed for every message, before the result is looked at.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case APPLY_VACATION:
			switch (msg.arg1) {
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_su);
				finish();
				break;
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			// Code 103 gets its own message (no_vacation); other unknown codes fall to the generic
			// failure toast.
			case 103:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.no_vacation);
				
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_fa);
				break;
			}
			break;

		default:
			break;
		}
	}
}
