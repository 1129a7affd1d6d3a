/*
 * Shows one leave request per row: its leave date range, its audit status text, the appointment
 * time range, and a rejection reason only for entries whose audit code is "3". Rows reuse their
 * ViewHolder from the view tag, so each bind sets every field again.
 */
package com.albetia.drivecoach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.model.ZzlVacationListModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

/**
 * 我的休假的adapter
 */
public class ZzlVacationListAdapter extends HHBaseAdapter<ZzlVacationListModel> {

	public ZzlVacationListAdapter(Context context,
			List<ZzlVacationListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView  =View.inflate(getContext(), R.layout.zzl_item_vacation_list, null);
			holder = new ViewHolder();
			holder.dateTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_date);
			holder.isAuditTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_is_audit_str);
			holder.timeTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_time);
			holder.noPassReasonTextView = (TextView) HHViewHelper.getViewByID(convertView,R.id.tv_no_pass_reason);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		ZzlVacationListModel model = getList().get(position);
		// The same two-argument format resource renders both the leave range and the appointment
		// range as start and end values.
		holder.dateTextView.setText(String.format(getContext().getString(R.string.formate_set_appointment_time),model.getStart_time(),model.getEnd_time()));
		holder.isAuditTextView.setText(model.getIs_audit_str());
		holder.timeTextView.setText(String.format(getContext().getString(R.string.formate_set_appointment_time),model.getAppoint_start_time(),model.getAppoint_end_time()));
		// The constant comes first, so a null audit code takes the hidden branch. Any code other
		// than "3" hides the reason, which also clears a reason left visible by a recycled row.
		if("3".equals(model.getIs_audit())){
			holder.noPassReasonTextView.setText(model.getNo_pass_reason());
			holder.noPassReasonTextView.setVisibility(View.VISIBLE);
		}else{
			holder.noPassReasonTextView.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder{
		TextView dateTextView,isAuditTextView,timeTextView,noPassReasonTextView;
	}

}
