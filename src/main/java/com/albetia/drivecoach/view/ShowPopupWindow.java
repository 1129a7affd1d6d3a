/*
 * Bottom sheet listing items through OnlyTextViewAdapter. A row tap reports its position to the
 * listener and dismisses, and the cancel view only dismisses.
 */
package com.albetia.drivecoach.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.OnlyTextViewAdapter;
import com.albetia.drivecoach.imp.BaseClazz;
import com.albetia.drivecoach.imp.OnItemClickListenerForPop;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部选择列表弹窗，显示各项的名称，点击后回调位置并关闭
 */
public class ShowPopupWindow extends PopupWindow {
	/**
	 * The adapter holds this same list, so notifyDataSetChanged can refill it in place.
	 */
	private List<BaseClazz> list = new ArrayList<BaseClazz>();
	private OnlyTextViewAdapter adapter;

	public ShowPopupWindow(Context context, List<? extends BaseClazz> dataList,
			final OnItemClickListenerForPop listener) {
		super(context);
		View view = View.inflate(context, R.layout.item_bottom_popup_window, null);
		ListView listView = (ListView) view.findViewById(R.id.listView);
		view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Items are copied, so later changes to dataList show only after notifyDataSetChanged.
		list.addAll(dataList);
		adapter = new OnlyTextViewAdapter(context, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is the index in dataList, since the rows keep its order.
				listener.onItemClicked(position);
				dismiss();
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.hh_window_share_anim);
		// Half-transparent black: alpha 0x80 over black.
		setBackgroundDrawable(new ColorDrawable(0x80000000));
	}

	public void notifyDataSetChanged(List<? extends BaseClazz> dataList) {
		// Clearing before adding keeps only the new items, in their given order.
		list.clear();
		list.addAll(dataList);
		adapter.notifyDataSetChanged();
	}
}
