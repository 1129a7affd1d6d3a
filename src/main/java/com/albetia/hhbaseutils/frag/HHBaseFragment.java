/*
 * Fragment base that wraps its content in an HHPageFrame with the top bar's back text hidden, then
 * runs initPage. A main-looper handler delivers messages to processHandlerMsg, and getPageContext
 * returns the context captured in onAttach.
 */
package com.albetia.hhbaseutils.frag;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHPageFrame;

/**
 * Fragment的基类：和HHBaseActivity一样的框架和流程，顶部栏没有返回按钮
 */
public abstract class HHBaseFragment extends Fragment {
	/**
	 * Bound to the main looper, so processHandlerMsg always runs on the UI thread even when
	 * messages are sent from worker threads.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			processHandlerMsg(msg);
		}
	};
	private Context pageContext;
	private HHPageFrame pageFrame;

	public abstract View initView();

	public abstract void initValues();

	public abstract void initListeners();

	public abstract void processHandlerMsg(Message msg);

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		pageContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The frame is built once per fragment instance; when the view is created again, the same
		// root view is returned and initPage does not run again.
		if (pageFrame == null) {
			pageFrame = new HHPageFrame(getActivity());
			((HHDefaultTopViewManager) pageFrame.getTopManager().getAvailableManager()).getBackTextView()
					.setVisibility(View.GONE);
			initPage();
		}
		return pageFrame.getRootView();
	}

	/**
	 * 创建页面内容，数据页面改为先initOnCreate
	 */
	void initPage() {
		pageFrame.setContentView(initView());
		initValues();
		initListeners();
	}

	HHPageFrame getPageFrame() {
		return pageFrame;
	}

	public Context getPageContext() {
		return pageContext;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getViewByID(View parent, int id) {
		return (T) parent.findViewById(id);
	}

	public void setPageTitle(int resId) {
		// pageContext is only set in onAttach, so titles from resources need the fragment to be
		// attached.
		setPageTitle(pageContext.getString(resId));
	}

	public void setPageTitle(String title) {
		pageFrame.setTitle(title);
	}

	public LinearLayout getBaseTopLayout() {
		return pageFrame.getTopLayout();
	}

	public LinearLayout getBaseBottomLayout() {
		return pageFrame.getBottomLayout();
	}

	public Handler getHandler() {
		return handler;
	}

	public Message getNewHandlerMessage() {
		return handler.obtainMessage();
	}

	public void sendHandlerMessage(Message msg) {
		handler.sendMessage(msg);
	}
}
