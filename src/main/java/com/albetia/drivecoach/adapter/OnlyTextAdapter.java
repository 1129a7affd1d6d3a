/*
 * Lists items of any BaseChoose subtype as single text rows showing getName, and inflates the row
 * layout only when no recycled view is passed in.
 */
package com.albetia.drivecoach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.imp.BaseChoose;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

/**
 * 只显示名称的列表(科目)
 */
public class OnlyTextAdapter extends HHBaseAdapter<BaseChoose> {

	public OnlyTextAdapter(Context context, List<? extends BaseChoose> list) {
		// The wildcard list is cast so that lists of subclasses can be passed in; the adapter only
		// ever reads the items as BaseChoose.
		super(context, (List<BaseChoose>) list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_only_text, null);
		}
		TextView textView = HHViewHelper.getViewByID(convertView, R.id.tv_only_text);
		textView.setText(getList().get(position).getName());
		return convertView;
	}
}
