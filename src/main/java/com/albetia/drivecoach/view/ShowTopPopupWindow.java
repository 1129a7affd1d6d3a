/*
 * Shows a full-width popup that drops down from the top with up to four text options. All of them
 * call the one click listener passed in, which tells them apart by view id. The bottom option can
 * be hidden, and any finger release on the root view closes the popup.
 */
package com.albetia.drivecoach.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.drivecoach.R;

public class ShowTopPopupWindow extends PopupWindow {
    /**
     * All four share the caller's listener, so the popup does not dismiss itself on these clicks.
     */
    private TextView topTextView, middleTextView, defaultTextView, bottomTextView;

    @SuppressLint("InflateParams")
    public ShowTopPopupWindow(Context context, View.OnClickListener onClickListener, boolean needsBottom) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.item_top_popup_window, null);
        topTextView = (TextView) view.findViewById(R.id.tv_top);
        middleTextView = (TextView) view.findViewById(R.id.tv_middle);
        defaultTextView = (TextView) view.findViewById(R.id.tv_default);
        bottomTextView = (TextView) view.findViewById(R.id.tv_bottom);
        topTextView.setOnClickListener(onClickListener);
        middleTextView.setOnClickListener(onClickListener);
        defaultTextView.setOnClickListener(onClickListener);
        bottomTextView.setOnClickListener(onClickListener);
        // With needsBottom false only three options remain visible.
        if(!needsBottom){
            bottomTextView.setVisibility(View.GONE);
        }
        this.setContentView(view);
        // 设置菜单的宽度和高度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可以点击
        this.setFocusable(true);
        // 设置弹出菜单弹出时的动画效果
        this.setAnimationStyle(R.style.window_down_anim);
        // 设置透明背景
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);

        view.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int bottom = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                // 任意位置抬起手指即关闭弹窗
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
        });
    }
}
