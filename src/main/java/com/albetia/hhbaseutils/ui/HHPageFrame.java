/*
 * Builds the page skeleton from a layout and puts the HHUiTopManager's top view into the top
 * layout. It then switches the container between two children: the page content and a shared
 * load-state view. changeLoadState is the single entry for state changes. It records the state,
 * creates the content once on the first success, updates the state view, and starts the load last
 * so the loading view is already on screen. The state view is created lazily and sits above the
 * content, which is inserted at index 0.
 */
package com.albetia.hhbaseutils.ui;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.hhbaseutils.manager.HHUiTopManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHLoadViewInfo;

import java.util.Map;

/**
 * 页面(Activity和Fragment)的框架：顶部LinearLayout(默认顶部栏)、内容容器、底部LinearLayout，
 * 容器里放页面内容和加载状态视图
 */
public class HHPageFrame {
	private Activity activity;
	private View rootView;
	private LinearLayout topLayout;
	private FrameLayout containerLayout;
	private LinearLayout bottomLayout;
	private HHUiTopManager topManager;
	private View contentView;
	private View loadView;
	/**
	 * Null until the first changeLoadState call.
	 */
	private HHLoadState loadState;
	/**
	 * Makes createContent run only once per frame, even when later reloads succeed again.
	 */
	private boolean contentCreated;

	public HHPageFrame(Activity activity) {
		this.activity = activity;
		rootView = View.inflate(activity, R.layout.hh_activity_base, null);
		topLayout = (LinearLayout) rootView.findViewById(R.id.hh_ll_base_top);
		containerLayout = (FrameLayout) rootView.findViewById(R.id.hh_fl_base_container);
		bottomLayout = (LinearLayout) rootView.findViewById(R.id.hh_ll_base_bottom);
		topManager = new HHUiTopManager(activity);
		topLayout.addView(topManager.getAvailableManager().getTopView());
	}

	public View getRootView() {
		return rootView;
	}

	public LinearLayout getTopLayout() {
		return topLayout;
	}

	public FrameLayout getContainerLayout() {
		return containerLayout;
	}

	public LinearLayout getBottomLayout() {
		return bottomLayout;
	}

	public HHUiTopManager getTopManager() {
		return topManager;
	}

	public void setTitle(CharSequence title) {
		topManager.getAvailableManager().setTitle(title);
	}

	/**
	 * 把页面内容放进容器，view可以为null
	 */
	public void setContentView(View view) {
		contentView = view;
		if (view != null) {
			// Index 0 keeps the content under the load-state view, which is added later on top; -1
			// is MATCH_PARENT.
			containerLayout.addView(view, 0, new FrameLayout.LayoutParams(-1, -1));
		}
	}

	/**
	 * 数据页面的加载状态：LOADING调用load(正在LOADING时不重复)，第一次SUCCESS时createContent，
	 * 失败和无数据视图点击后重新LOADING
	 */
	public void changeLoadState(final HHLoadState state, final Runnable createContent, final Runnable load) {
		// A LOADING while already LOADING is dropped, so repeated taps or calls do not start
		// parallel loads; any other state is processed even if it repeats.
		if (state == HHLoadState.LOADING && loadState == HHLoadState.LOADING) {
			return;
		}
		loadState = state;
		if (state == HHLoadState.SUCCESS && !contentCreated) {
			contentCreated = true;
			// Runs before showLoadState, so a content view it sets is made visible by the update
			// below.
			createContent.run();
		}
		showLoadState(state, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the state view re-enters with the same callbacks, so the LOADING guard
				// and the load call apply to retries too.
				changeLoadState(HHLoadState.LOADING, createContent, load);
			}
		});
		if (state == HHLoadState.LOADING) {
			load.run();
		}
	}

	/**
	 * SUCCESS显示内容，其他状态隐藏内容并显示对应的状态视图；失败和无数据时点击状态视图调用reloadListener
	 */
	private void showLoadState(HHLoadState state, View.OnClickListener reloadListener) {
		if (loadView == null) {
			loadView = View.inflate(activity, R.layout.hh_view_load_state, null);
			containerLayout.addView(loadView, new FrameLayout.LayoutParams(-1, -1));
		}
		boolean success = state == HHLoadState.SUCCESS;
		if (contentView != null) {
			contentView.setVisibility(success ? View.VISIBLE : View.GONE);
		}
		loadView.setVisibility(success ? View.GONE : View.VISIBLE);
		// While loading the view takes no taps; in any other shown state a tap retries.
		loadView.setOnClickListener(state == HHLoadState.LOADING ? null : reloadListener);
		loadView.findViewById(R.id.hh_pb_load_state).setVisibility(state == HHLoadState.LOADING ? View.VISIBLE : View.GONE);
		// Default text: loading for LOADING, network error for FAILED, no data otherwise (SUCCESS
		// gets it too, but the view is hidden then).
		int textID = state == HHLoadState.LOADING ? R.string.hh_loading
				: state == HHLoadState.FAILED ? R.string.hh_net_error : R.string.hh_no_data;
		int imageID = 0;
		// Only an HHApplication can override the text and image per state; any other Application
		// keeps the defaults.
		Map<HHLoadState, HHLoadViewInfo> infoMap = activity.getApplication() instanceof HHApplication
				? ((HHApplication) activity.getApplication()).getLoadViewInfo() : null;
		HHLoadViewInfo info = infoMap == null ? null : infoMap.get(state);
		if (info != null) {
			// A textID of 0 keeps the default text, while imageID is always taken, so 0 there
			// means no image.
			textID = info.textID == 0 ? textID : info.textID;
			imageID = info.imageID;
		}
		TextView textView = (TextView) loadView.findViewById(R.id.hh_tv_load_state);
		textView.setText(textID);
		textView.setCompoundDrawablesWithIntrinsicBounds(0, imageID, 0, 0);
	}
}
