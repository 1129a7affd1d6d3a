/*
 * Builds confirm-style dialogs from the dialog_capture_tip layout in four overloads that differ in
 * which title, message, button texts and colors they fill. Each one inflates the layout, sets the
 * window width to the screen width minus dip2px(30), wires the sure and cancel TextViews to
 * optional listeners and then shows the dialog. Neither button closes the dialog itself; the
 * listener receives the Dialog and must dismiss it. With showAll false, the line view and the
 * cancel button are hidden, leaving a single button.
 */
package com.albetia.drivecoach.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.imp.OnOptionDialogClickListener;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;

public class DialogUtils {

	/***
	 * 只有消息的弹框
	 * 
	 * @param context
	 * @param msg
	 * @param sureListener确定
	 * @param cancelListener取消
	 * @param showAll
	 *            是否显示分割线和取消按钮
	 */
	public static void showOptionDialog(Context context, String msg,
			final OnOptionDialogClickListener sureListener,
			final OnOptionDialogClickListener cancelListener, boolean showAll) {
		final Dialog dialog = new Dialog(context,
				R.style.albetia_dialog);
		View view = View.inflate(context, R.layout.dialog_capture_tip, null);
		TextView msgTextView = HHViewHelper.getViewByID(view, R.id.tv_dialog_msg);
		final TextView cancelTextView = HHViewHelper.getViewByID(view, R.id.tv_dialog_cancel);
		final TextView sureTextView = HHViewHelper.getViewByID(view, R.id.tv_dialog_sure);
		dialog.setContentView(view);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Example: if the screen is 1080 pixels wide and dip2px(30) returns 90, the dialog is 990
		// pixels wide.
		lp.width = HHScreenUtils.getScreenWidth(context)
				- HHDensityUtils.dip2px(context, 30);
		dialog.getWindow().setAttributes(lp);
		msgTextView.setText(msg);
		cancelTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null listener leaves the button inert, and because nothing here dismisses the
				// dialog, it stays open.
				if (cancelListener != null) {
					cancelListener.onClick(dialog, cancelTextView);
				}
			}
		});
		sureTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sureListener != null) {
					sureListener.onClick(dialog, sureTextView);
				}
			}
		});
		
		View lineView = HHViewHelper.getViewByID(view, R.id.view);
		// Hides the line view together with cancel so that no divider is left beside the lone sure
		// button.
		if (!showAll) {
			lineView.setVisibility(View.GONE);
			cancelTextView.setVisibility(View.GONE);
		}

		dialog.show();
	}

	/***
	 * 显示有标题有消息的弹框
	 * 
	 * @param context
	 * @param title
	 *            标题
	 * @param msg
	 *            消息内容
	 * @param sureListener
	 * @param cancelListener
	 * @param showAll
	 *            是否显示分割线和取消按钮
	 */
	public static void showOptionDialog(Context context, String title,
			String msg, final OnOptionDialogClickListener sureListener,
			final OnOptionDialogClickListener cancelListener, boolean showAll) {
		final Dialog dialog = new Dialog(context,
				R.style.albetia_dialog);
		View view = View.inflate(context, R.layout.dialog_capture_tip, null);
		TextView titleText = HHViewHelper.getViewByID(view, R.id.tv_dialog_title);
		TextView msgTextView = HHViewHelper.getViewByID(view, R.id.tv_dialog_msg);
		TextView contentText = HHViewHelper.getViewByID(view, R.id.tv_dialog_msg_height);
		final TextView cancelTextView = HHViewHelper.getViewByID(view, R.id.tv_dialog_cancel);
		final TextView sureTextView = HHViewHelper.getViewByID(view, R.id.tv_dialog_sure);
		dialog.setContentView(view);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = HHScreenUtils.getScreenWidth(context)
				- HHDensityUtils.dip2px(context, 30);
		dialog.getWindow().setAttributes(lp);
		// When a title is present, the message goes to tv_dialog_msg_height and tv_dialog_msg is
		// hidden. When the title is null or "", only tv_dialog_msg shows the message, and the
		// title view keeps whatever text the layout gives it.
		if (!TextUtils.isEmpty(title)) {
			titleText.setText(title);
			contentText.setText(msg);
			contentText.setVisibility(View.VISIBLE);
			msgTextView.setVisibility(View.GONE);
		} else {
			contentText.setVisibility(View.GONE);
			msgTextView.setVisibility(View.VISIBLE);
			msgTextView.setText(msg);
		}

		cancelTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onClick(dialog, cancelTextView);
				}
			}
		});
		sureTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sureListener != null) {
					sureListener.onClick(dialog, sureTextView);
				}
			}
		});
		
		View lineView = HHViewHelper.getViewByID(view, R.id.view);
		if (!showAll) {
			lineView.setVisibility(View.GONE);
			cancelTextView.setVisibility(View.GONE);
		}


		dialog.show();
	}

	/***
	 * 显示有内容有提示文字的弹框
	 * 
	 * @param context
	 * @param msg内容
	 * @param hint提示文字
	 * @param hint_sure确定按钮提示
	 * @param sureListener确定
	 * @param cancelListener取消
	 * @param showAll
	 *            是否显示分割线和取消按钮
	 */
	public static void showOptionDialog(Context context, String msg,
			String hint, String hint_sure,
			final OnOptionDialogClickListener sureListener,
			final OnOptionDialogClickListener cancelListener, boolean showAll) {
		final Dialog dialog = new Dialog(context,
				R.style.albetia_dialog);
		View view = View.inflate(context, R.layout.dialog_capture_tip, null);
		TextView msgTextView = HHViewHelper.getViewByID(view, R.id.tv_dialog_msg);
		// In this overload tv_dialog_title holds the hint text, not a title.
		TextView hintTextView = HHViewHelper.getViewByID(view, R.id.tv_dialog_title);
		final TextView cancelTextView = HHViewHelper.getViewByID(view, R.id.tv_dialog_cancel);
		final TextView sureTextView = HHViewHelper.getViewByID(view, R.id.tv_dialog_sure);
		dialog.setContentView(view);
		// The dialog is not cancelable, so neither the back key nor an outside touch closes it;
		// only code in the listeners can dismiss it.
		dialog.setCancelable(false);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = HHScreenUtils.getScreenWidth(context)
				- HHDensityUtils.dip2px(context, 30);
		dialog.getWindow().setAttributes(lp);
		msgTextView.setText(msg);
		hintTextView.setText(hint);
		// hint_sure replaces the sure button's text, while the cancel button keeps its text from
		// the layout.
		sureTextView.setText(hint_sure);
		cancelTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onClick(dialog, cancelTextView);
				}
			}
		});
		sureTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sureListener != null) {
					sureListener.onClick(dialog, sureTextView);
				}
			}
		});
		
		View lineView = HHViewHelper.getViewByID(view, R.id.view);
		if (!showAll) {
			lineView.setVisibility(View.GONE);
			cancelTextView.setVisibility(View.GONE);
		}


		dialog.show();
	}

	/***
	 * 显示各种颜色各种字体的弹框
	 * 
	 * @param context
	 * @param msg
	 *            提示语
	 * @param sureListener确定
	 * @param cancelListener取消
	 * @param showAll
	 *            是否显示分割线和取消按钮
	 * @param hint
	 *            是否显示标题
	 * @param left确定按钮文字
	 * @param right取消按钮文字
	 * @param leftColor确定按钮字体颜色
	 * @param rightColor取消按钮字体颜色
	 */
	public static void showOptionDialog(Context context, String msg,
			final OnOptionDialogClickListener sureListener,
			final OnOptionDialogClickListener cancelListener, boolean showAll,
			boolean hint, String left, String right, int leftColor,
			int rightColor) {

		final Dialog dialog = new Dialog(context,
				R.style.albetia_dialog);
		View view = View.inflate(context, R.layout.dialog_capture_tip, null);
		TextView msgTextView = HHViewHelper.getViewByID(view, R.id.tv_dialog_msg);
		final TextView cancelTextView = HHViewHelper.getViewByID(view, R.id.tv_dialog_cancel);
		final TextView sureTextView = HHViewHelper.getViewByID(view, R.id.tv_dialog_sure);
		TextView hintTextView = HHViewHelper.getViewByID(view, R.id.tv_dialog_title);
		dialog.setContentView(view);
		// With hint false the title view is hidden; with hint true it keeps its text from the
		// layout, since this overload never sets it.
		if (!hint) {
			hintTextView.setVisibility(View.GONE);
		}
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = HHScreenUtils.getScreenWidth(context)
				- HHDensityUtils.dip2px(context, 30);
		dialog.getWindow().setAttributes(lp);
		msgTextView.setText(msg);
		// TextView.setTextSize with one argument uses sp units, so the message is 25sp.
		msgTextView.setTextSize(25);
		int pad = HHDensityUtils.dip2px(context, 20);
		// The bottom padding is half of the other sides; for example, with pad at 60 the padding
		// is 60, 60, 60 and 30.
		msgTextView.setPadding(pad, pad, pad, pad / 2);

		// leftColor and rightColor are color resource IDs resolved through
		// getResources().getColor, not ARGB values. left and its color go on the sure button, and
		// right and its color go on the cancel button.
		sureTextView.setTextColor(context.getResources().getColor(
				leftColor));
		sureTextView.setText(left);
		cancelTextView.setTextColor(context.getResources().getColor(
				rightColor));
		cancelTextView.setText(right);

		cancelTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onClick(dialog, cancelTextView);
				}
			}
		});
		sureTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sureListener != null) {
					sureListener.onClick(dialog, sureTextView);
				}
			}
		});
		View lineView = HHViewHelper.getViewByID(view, R.id.view);
		if (!showAll) {
			lineView.setVisibility(View.GONE);
			cancelTextView.setVisibility(View.GONE);
		}

		dialog.show();
	}

}
