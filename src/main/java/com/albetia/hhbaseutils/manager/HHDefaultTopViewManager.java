/*
 * Default top bar: inflates hh_include_top, looks up its back, title, more and divider views, and
 * styles them from the global HHUiTopManager.mTopViewInfo at construction. The back text finishes
 * the given activity, and getters expose the views so pages can change them.
 */
package com.albetia.hhbaseutils.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.hhbaseutils.imp.HHTopViewManagerImp;

/**
 * 默认的顶部栏：左边返回，中间标题，右边更多，下面分割线
 */
public class HHDefaultTopViewManager implements HHTopViewManagerImp {
	private View topView;
	private TextView backTextView;
	private TextView titleTextView;
	private TextView moreTextView;
	private ViewGroup moreLayout;
	private View lineView;

	public HHDefaultTopViewManager(final Activity activity) {
		topView = View.inflate(activity, R.layout.hh_include_top, null);
		backTextView = (TextView) topView.findViewById(R.id.hh_tv_top_back);
		titleTextView = (TextView) topView.findViewById(R.id.hh_tv_top_title);
		moreTextView = (TextView) topView.findViewById(R.id.hh_tv_top_more);
		moreLayout = (ViewGroup) topView.findViewById(R.id.hh_ll_top_more);
		lineView = topView.findViewById(R.id.hh_v_top_line);
		// The style is read once here, so changing mTopViewInfo later only affects top bars
		// created afterwards.
		HHUiTopManager.TopViewInfo info = HHUiTopManager.mTopViewInfo;
		topView.setBackgroundColor(info.topBackgroundColor);
		titleTextView.setTextSize(info.titleSize);
		titleTextView.setTextColor(info.titleTextColor);
		backTextView.setCompoundDrawablesWithIntrinsicBounds(info.backLeftDrawable, 0, 0, 0);
		lineView.setBackgroundColor(info.topLineColor);
		setTopLineHeight(info.topLineHeight);
		backTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity is captured by the listener, so the bar finishes exactly the page
				// it was built for.
				activity.finish();
			}
		});
	}

	@Override
	public View getTopView() {
		return topView;
	}

	@Override
	public void setTitle(CharSequence title) {
		titleTextView.setText(title);
	}

	public TextView getBackTextView() {
		return backTextView;
	}

	public TextView getTitleTextView() {
		return titleTextView;
	}

	public TextView getMoreTextView() {
		return moreTextView;
	}

	public ViewGroup getMoreLayout() {
		return moreLayout;
	}

	public void setTopLineHeight(int height) {
		// The existing layout params are changed in place, so requestLayout is needed for the new
		// height to be applied.
		lineView.getLayoutParams().height = height;
		lineView.requestLayout();
	}

	/**
	 * Replaces the background color taken from mTopViewInfo.
	 */
	public void setTopBackground(int resId) {
		topView.setBackgroundResource(resId);
	}

	public void setTopBackgroundColor(int color) {
		topView.setBackgroundColor(color);
	}
}
