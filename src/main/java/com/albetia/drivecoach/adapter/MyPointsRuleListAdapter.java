/*
 * Shows each points rule as one list row with its name and point value, reusing row views through
 * a ViewHolder kept in the view tag.
 */
package com.albetia.drivecoach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.model.MyPointsRuleListModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

/**
 * 积分规则列表
 */
public class MyPointsRuleListAdapter extends HHBaseAdapter<MyPointsRuleListModel> {

	public MyPointsRuleListAdapter(Context context, List<MyPointsRuleListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The two text views are found only when a row is first inflated; recycled rows get them
		// back through the tag, which is why setTag follows.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_points_rule_list, null);
			viewHolder = new ViewHolder();
			viewHolder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_points_rule_name);
			viewHolder.pointTextView = HHViewHelper.getViewByID(convertView, R.id.tv_points_rule_point);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both fields are written on every bind, so a recycled row never shows the previous rule's
		// text.
		MyPointsRuleListModel model = getList().get(position);
		viewHolder.nameTextView.setText(model.getRule_name());
		viewHolder.pointTextView.setText(model.getPoint());
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView, pointTextView;
	}
}
