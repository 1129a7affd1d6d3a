/*
 * Bottom action sheet whose rows come from a string-array resource. A row tap reports its position
 * to the current listener and dismisses. The cancel text and touches above pop_layout also
 * dismiss. notifyDataChange can later reload the rows from another array and swap the listener
 * without rebuilding the popup.
 */
package com.albetia.drivecoach.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.PopupWindowAdapter;
import com.albetia.drivecoach.imp.OnItemClickListenerForPop;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部操作列表弹窗，列表项来自字符串数组资源
 */
public class ShowOperationPopupWindow extends PopupWindow {
    private List<String> list = new ArrayList<>();
    private ListView listView;
    private TextView textView;
    private PopupWindowAdapter adapter;
    /**
     * The item handler reads this field on every click, so replacing it in notifyDataChange
     * redirects later taps.
     */
    private OnItemClickListenerForPop onItemClickListener;

    public ShowOperationPopupWindow(Context context, int arrayId, OnItemClickListenerForPop clickListener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View view = inflater.inflate(R.layout.item_bottom_popup_window, null);
        listView = (ListView) view.findViewById(R.id.listView);
        textView = (TextView) view.findViewById(R.id.tv_cancel);
        this.onItemClickListener = clickListener;
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position equals the index in the string array, since the rows are added in
                // array order.
                onItemClickListener.onItemClicked(position);
                dismiss();
            }
        });
        this.setContentView(view);
        // 设置菜单的宽度和高度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可以点击
        this.setFocusable(true);
        // 设置弹出菜单弹出时的动画效果
        this.setAnimationStyle(R.style.hh_window_share_anim);
        // 设置弹窗背景色
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.item_bg));
        this.setBackgroundDrawable(dw);
        String[] items = context.getResources().getStringArray(arrayId);
        // Adding at index i right after clear is plain appending, so list order matches the
        // resource array.
        list.clear();
        for (int i = 0; i < items.length; i++) {
            list.add(i, items[i]);
        }
        // The adapter keeps this same list instance, which lets notifyDataChange refill it in
        // place.
        adapter = new PopupWindowAdapter(context, list);
        listView.setAdapter(adapter);

        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A release above the top of the visible panel is treated as a tap outside and
                // closes the sheet. Returning true consumes all touches on the root.
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

    /**
     * Clears and refills the shared list from the new array before notifying the adapter, so the
     * row count and the new listener change together.
     */
    public void notifyDataChange(Context context, int arrayId, OnItemClickListenerForPop onItemClickListener) {
        list.clear();
        String[] items = context.getResources().getStringArray(arrayId);
        for (int i = 0; i < items.length; i++) {
            list.add(i, items[i]);
        }
        this.onItemClickListener = onItemClickListener;
        adapter.notifyDataSetChanged();
    }
}
