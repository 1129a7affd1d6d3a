/*
 * Activity base: onCreate registers the activity with HHActivityUtils, wraps the page in an
 * HHPageFrame set as the content view, and then runs initPage. Accessors pass through to the
 * frame's title, layouts and top manager, and a main-looper handler delivers messages to
 * processHandlerMsg.
 */
package com.albetia.hhbaseutils.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.albetia.hhbaseutils.HHActivityUtils;
import com.albetia.hhbaseutils.manager.HHUiTopManager;

/**
 * Activity的基类：框架(顶部栏、内容、底部)，initView→initValues→initListeners，主线程的Handler调用processHandlerMsg
 */
public abstract class HHBaseActivity extends FragmentActivity {
	/**
	 * Bound to the main looper, so processHandlerMsg runs on the UI thread whichever thread sent
	 * the message.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			processHandlerMsg(msg);
		}
	};
	private HHPageFrame pageFrame;

	public abstract View initView();

	public abstract void initValues();

	public abstract void initListeners();

	public abstract void processHandlerMsg(Message msg);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HHActivityUtils.getInstance().addActivity(this);
		pageFrame = new HHPageFrame(this);
		setContentView(pageFrame.getRootView());
		// initPage runs last, once the frame is the content view, because subclasses fill the
		// frame's layouts from initView onward; data activities override it to load first.
		initPage();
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
		return this;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getViewByID(View parent, int id) {
		return (T) parent.findViewById(id);
	}

	public void setPageTitle(int resId) {
		setPageTitle(getString(resId));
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

	public FrameLayout getBaseContainerLayout() {
		return pageFrame.getContainerLayout();
	}

	public HHUiTopManager getTopManager() {
		return pageFrame.getTopManager();
	}

	public Handler getHandler() {
		return handler;
	}

	public Message getNewHandlerMessage() {
		// obtainMessage takes a pooled message already targeted at this handler, so it can be
		// filled and passed to sendHandlerMessage or sent with sendToTarget.
		return handler.obtainMessage();
	}

	public void sendHandlerMessage(Message msg) {
		handler.sendMessage(msg);
	}

	public void sendHandlerMessage(int what) {
		handler.sendEmptyMessage(what);
	}
}
