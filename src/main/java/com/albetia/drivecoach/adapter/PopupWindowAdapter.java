/*
 * Shows each string of the list as one text row using the shared single-text layout, and creates a
 * row view only when none is recycled.
 */
package com.albetia.drivecoach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

/**
 * 底部弹窗的文字列表
 */
public class PopupWindowAdapter extends HHBaseAdapter<String> {

	public PopupWindowAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_only_text, null);
		}
		TextView textView = HHViewHelper.getViewByID(convertView, R.id.tv_only_text);
		// The string is set as it is; a null entry shows as empty text.
		textView.setText(getList().get(position));
		return convertView;
	}
}
