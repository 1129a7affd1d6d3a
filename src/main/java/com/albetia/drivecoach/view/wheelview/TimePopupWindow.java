/*
 * Bottom sheet with a DatePicker and, for Type.ALL, a 24-hour TimePicker. showAtLocation with a
 * Date seeds both pickers from one shared Calendar. The confirm view writes the picked fields back
 * into that Calendar and passes its time to the listener, and every click dismisses.
 */
package com.albetia.drivecoach.view.wheelview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import com.albetia.drivecoach.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 底部日期/时间选择弹窗，点确定后回调选中的时间
 */
public class TimePopupWindow extends PopupWindow implements View.OnClickListener {
	private DatePicker datePicker;
	private TimePicker timePicker;
	private Type type;
	private OnTimeSelectListener timeSelectListener;
	/**
	 * Fields not set on confirm keep the seeded date's values; these include seconds, and hour and
	 * minute in YEAR_MONTH_DAY mode. For example, if seeded at 14:30, a day-only pick returns that
	 * day at 14:30.
	 */
	private Calendar calendar = Calendar.getInstance();

	/** ALL：年月日时分；YEAR_MONTH_DAY：年月日 */
	public enum Type {
		ALL, YEAR_MONTH_DAY
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	public TimePopupWindow(Context context, Type type) {
		super(context);
		this.type = type;
		View view = View.inflate(context, R.layout.view_time_popup_window, null);
		datePicker = (DatePicker) view.findViewById(R.id.dp_time_popup);
		timePicker = (TimePicker) view.findViewById(R.id.tp_time_popup);
		timePicker.setIs24HourView(true);
		// The time picker is still seeded in date-only mode, but its values are ignored on
		// confirm.
		timePicker.setVisibility(type == Type.ALL ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.tv_time_popup_cancel).setOnClickListener(this);
		view.findViewById(R.id.tv_time_popup_sure).setOnClickListener(this);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.hh_window_share_anim);
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		this.timeSelectListener = listener;
	}

	/**
	 * 显示弹窗，选择器定位到 date
	 */
	public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
		calendar.setTime(date);
		// Calendar and DatePicker both count months from 0, so the month passes unchanged.
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onClick(View v) {
		// Cancel, or confirm without a listener, only dismisses.
		if (v.getId() == R.id.tv_time_popup_sure && timeSelectListener != null) {
			if (type == Type.ALL) {
				calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
						timePicker.getCurrentHour(), timePicker.getCurrentMinute());
			} else {
				calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
			}
			timeSelectListener.onTimeSelect(calendar.getTime());
		}
		dismiss();
	}
}
