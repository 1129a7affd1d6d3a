package com.albetia.hhbaseutils.frag;

import android.view.View;

import com.albetia.hhbaseutils.model.HHLoadState;

/**
 * 加载数据的Fragment，流程同HHBaseDataActivity
 */
public abstract class HHBaseDataFragment extends HHBaseFragment {
	private HHLoadState loadState;
	private boolean contentCreated;

	/**
	 * @return true表示页面没有要加载的数据(已自己调用changeLoadState(SUCCESS))
	 */
	public abstract boolean initOnCreate();

	public abstract void onPageLoad();

	@Override
	void initPage() {
		if (!initOnCreate()) {
			changeLoadState(HHLoadState.LOADING);
		}
	}

	public void changeLoadState(HHLoadState state) {
		if (state == HHLoadState.LOADING && loadState == HHLoadState.LOADING) {
			return;
		}
		loadState = state;
		if (state == HHLoadState.SUCCESS && !contentCreated) {
			contentCreated = true;
			super.initPage();
		}
		getPageFrame().showLoadState(state, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeLoadState(HHLoadState.LOADING);
			}
		});
		if (state == HHLoadState.LOADING) {
			onPageLoad();
		}
	}
}
