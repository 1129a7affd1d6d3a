/*
 * Lets a coach block booking slots over a date range. onPageLoad fetches the slot list on a worker
 * thread into the list field, and processHandlerMsg turns the reply code into a load state. Both
 * ends of the range start one day ahead, and the date picker keeps the start from being in the
 * past and the end from coming before the start. The confirm button joins the checked slot IDs
 * from the adapter with commas and sends them with the range on another thread. Each reply code
 * has its own toast, and success closes the page.
 */
package com.albetia.drivecoach.ui;

import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.AppointmentTimeListAdapter;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.ZzlDataManager;
import com.albetia.drivecoach.model.AppointmentTimeListModel;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.drivecoach.view.wheelview.TimePopupWindow;
import com.albetia.hhbaseutils.HHFormatUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 教练设置预约时间
 */
public class ZzlSetAppointmentTimeActivity extends HHBaseDataActivity implements View.OnClickListener {
	/**
	 * msg.what values that tell the list reply apart from the save reply in processHandlerMsg.
	 */
	private static final int GET_TIME_LIST = 0;
	private static final int GET_SET_RESULT = 1;
	/**
	 * Lower bound for the end date; it moves whenever a new start date is accepted.
	 */
	private Date startDate;
	private List<AppointmentTimeListModel> list;
	private TextView timeFromTextView;
	private TextView timeToTextView;
	private TextView sureTextView;
	private GridView gridView;
	private AppointmentTimeListAdapter adapter;
	/**
	 * Both ends are kept as "yyyy-MM-dd" strings and sent as they are in the save request.
	 */
	private String vacation_end_time = "";
	private String vacation_start_time = "";

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.set_appointment_time);
		return false;
	}

	@Override
	public void onPageLoad() {

		getSetAppointmentTimelist();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.zzl_activity_set_appointment_time, null);
		timeFromTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_time_from);
		timeToTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_time_to);
		gridView = (GridView) HHViewHelper.getViewByID(view, R.id.gv_time);
		sureTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_set_to_can_not_appointment);

		return view;
	}

	@Override
	public void initValues() {
		startDate = new Date();
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(startDate);
		// Calendar.add handles month and year rollover, so the last day of a month moves to the
		// first of the next.
		calendar.add(Calendar.DATE, 1);
		startDate = calendar.getTime();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String timeStr = formatter.format(startDate);
		vacation_start_time = timeStr;
		vacation_end_time = timeStr;
		timeFromTextView.setText(timeStr);
		timeToTextView.setText(timeStr);
		adapter = new AppointmentTimeListAdapter(getPageContext(), list);
		gridView.setAdapter(adapter);
	}

	@Override
	public void initListeners() {
		timeFromTextView.setOnClickListener(this);
		timeToTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_time_from:
			showSelectTimeWindow(v);
			break;
		case R.id.tv_time_to:
			showSelectTimeWindow(v);
			break;
		case R.id.tv_set_to_can_not_appointment:
			setCanNotAppointmentTime();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示选择时间窗口(并设置点击事件)
	 */
	private void showSelectTimeWindow(final View v) {
		TimePopupWindow popupWindow = new TimePopupWindow(getPageContext(), TimePopupWindow.Type.YEAR_MONTH_DAY);
		popupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				Date nowDate = new Date();
				if (v.getId() == R.id.tv_time_from) {
					// Compares against the exact current moment, time of day included, so the
					// check depends on the time carried by the picked Date.
					if (date.before(nowDate)) {
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.choose_time_error);
					} else {
						startDate = date;
						// A new start date also resets the end to the same day, so the end can
						// never fall before the start.
						vacation_start_time = vacation_end_time = HHFormatUtils.convertToString(date, "yyyy-MM-dd");
						timeFromTextView.setText(vacation_start_time);
						timeToTextView.setText(vacation_end_time);
					}
				} else {
					// End dates are checked against startDate, which is tomorrow until a start
					// date is picked.
					if (date.before(startDate)) {
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.choose_time_latter);
					} else {
						vacation_end_time = HHFormatUtils.convertToString(date, "yyyy-MM-dd");
						timeToTextView.setText(vacation_end_time);
					}
				}
			}
		});
		// The picker always opens at the current date, whatever the field currently shows.
		popupWindow.showAtLocation(getBaseBottomLayout(), Gravity.BOTTOM, 0, 0, new Date());
	}

	/**
	 * 获取不可约时间列表
	 */
	private void getSetAppointmentTimelist() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String user_id = UserInfoUtils.getUserID(getPageContext());
				String result = ZzlDataManager.getAppointmentTimeList(user_id);
				int code = JsonParse.getResponseCode(result);
				// Assigned on the worker thread; processHandlerMsg reads it afterwards to choose
				// between the empty and loaded states.
				list = HHModelUtils.getModelList("code", "result", AppointmentTimeListModel.class, result, true);
				Message message = getNewHandlerMessage();
				message.what = GET_TIME_LIST;
				message.arg1 = code;
				sendHandlerMessage(message);
			}
		}).start();
	}

	/**
	 * 设置不可约时间
	 */
	private void setCanNotAppointmentTime() {
		final String user_id = UserInfoUtils.getUserID(getPageContext());

		// With no slot checked a toast asks for one and no request is sent.
		if (adapter.getCheckedIDs().size() > 0) {
			StringBuilder builder = new StringBuilder();
			for (String id : adapter.getCheckedIDs()) {
				// Comma-joins the IDs without a trailing separator: checked IDs "3" and "7" give
				// "3,7".
				if (builder.length() == 0) {
					builder.append(id);
				} else {
					builder.append("," + id);
				}
			}
			final String time_seting_str = builder.toString();

			// The dialog stays up until processHandlerMsg dismisses it when the reply arrives.
			HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.setting_appointment_time, false);
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Reads the range fields when the worker runs, so it uses the dates shown at
					// that moment.
					String result = ZzlDataManager.getSetCanNotAppointmentTime(user_id, vacation_start_time,
							vacation_end_time, time_seting_str);
					int code = JsonParse.getResponseCode(result);
					Message message = getNewHandlerMessage();
					message.what = GET_SET_RESULT;
					message.arg1 = code;
					sendHandlerMessage(message);
				}
			}).start();

		} else {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_appointment_class_time);
		}

	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_TIME_LIST:
			switch (msg.arg1) {
			case 100:
				// A successful reply with no rows shows the no-data state instead of an empty
				// grid.
				if (list == null || list.isEmpty()) {
					changeLoadState(HHLoadState.NODATA);
				} else {
					changeLoadState(HHLoadState.SUCCESS);
				}
				break;
			// Code 101 and any code not listed end in the failed state; -1 also shows the
			// network-error toast.
			case 101:
			default:
				changeLoadState(HHLoadState.FAILED);
				break;
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				changeLoadState(HHLoadState.FAILED);
				break;
			}

			break;
		case GET_SET_RESULT:
			switch (msg.arg1) {
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.setting_appointment_time_su);
				finish();
				break;
			// Codes 101, 104 and 105 each get their own failure message, and the page stays open
			// so the coach can change the choice.
			case 101:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.setting_appointment_time_fa);
				break;
			case 104:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.setting_appointment_time_have);
				break;
			case 105:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.setting_appointment_time_have2);
				break;
			// Any other save code, -1 included, shows the network-error toast.
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			}

			break;
		}
	}
}
