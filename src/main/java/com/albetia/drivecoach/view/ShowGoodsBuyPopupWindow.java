/*
 * Shows a bottom popup where the user picks how to pay for a goods item, by points or by time. The
 * type string hides one choice, and the confirm text reports the checked choice to the caller's
 * listener and then dismisses. Touching above the inner pop_layout also dismisses the popup.
 */
package com.albetia.drivecoach.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.imp.OnItemClickListenerForPop;
import com.albetia.hhbaseutils.HHViewHelper;

/**
 * 商品购买方式选择弹窗
 */
public class ShowGoodsBuyPopupWindow extends PopupWindow {

    /**
     * Kept as a field so the confirm handler can read the checked button when it is tapped.
     */
    private RadioGroup group;

    public ShowGoodsBuyPopupWindow(Context context, OnItemClickListenerForPop clickListener, String type) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View view = inflater.inflate(R.layout.widow_goods_buy, null);
        group = HHViewHelper.getViewByID(view, R.id.rg_mall_goods_buy);
        RadioButton pointButton = HHViewHelper.getViewByID(view, R.id.rb_mall_goods_buy_point);
        RadioButton timeButton = HHViewHelper.getViewByID(view, R.id.rb_mall_goods_buy_time);
        View lineView = HHViewHelper.getViewByID(view, R.id.v_line);
        TextView sureTextView = HHViewHelper.getViewByID(view, R.id.tv_mall_goods_buy_sure);
        // "1" shows only the points option, pre-checked, and "2" shows only the time option. Any
        // other value shows both with neither checked here. A null type throws on the string
        // switch.
        switch (type) {
            case "1":
                lineView.setVisibility(View.GONE);
                timeButton.setVisibility(View.GONE);
                pointButton.setChecked(true);
                break;
            case "2":
                lineView.setVisibility(View.GONE);
                pointButton.setVisibility(View.GONE);
                timeButton.setChecked(true);
                break;
            default:
                break;
        }
        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Time maps to 0 and points maps to 1. If nothing is checked, the popup closes
                // without calling the listener.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_mall_goods_buy_time:
                        clickListener.onItemClicked(0);
                        break;
                    case R.id.rb_mall_goods_buy_point:
                        clickListener.onItemClicked(1);
                        break;
                }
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

        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // pop_layout's top edge marks where the visible panel begins inside the
                // full-height root, so a release above it counts as a tap outside.
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root, so touches there never reach
                // anything behind it.
                return true;
            }
        });

    }


}
