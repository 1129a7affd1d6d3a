/*
 * Shows the user's points history, one row per change, with the change type, the amount changed,
 * the time, and the balance after it formatted through the points_have string. A row holder
 * attached with setTag means reused views skip the view lookups.
 */
package com.albetia.drivecoach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.model.PointsModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

public class PointsAdapter extends HHBaseAdapter<PointsModel> {

	public PointsAdapter(Context context, List<PointsModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_point, null);
			viewHolder.titleTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_points_title);
			viewHolder.changeTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_points_chnage);
			viewHolder.timeTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_points_time);
			viewHolder.haveTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_points_have);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on each bind, so nothing shown by an earlier item survives in a
		// recycled row.
		PointsModel model = getList().get(position);
		viewHolder.titleTextView.setText(model.getType_str());
		viewHolder.changeTextView.setText(model.getChange_point());
		viewHolder.timeTextView.setText(model.getAdd_time());
		// The balance is put into the points_have format string; that string must contain a
		// placeholder to show it.
		viewHolder.haveTextView.setText(String.format(
				getContext().getString(R.string.points_have),
				model.getUser_point()));

		return convertView;
	}

	/**
	 * Holds the four text views looked up once when a row is first inflated.
	 */
	private class ViewHolder {
		TextView titleTextView, changeTextView, timeTextView, haveTextView;
	}
}
