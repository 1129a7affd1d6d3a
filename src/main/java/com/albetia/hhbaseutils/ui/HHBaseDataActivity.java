/*
 * Activity counterpart of HHBaseDataFragment, with page states delegated to the frame.
 */
package com.albetia.hhbaseutils.ui;

import com.albetia.hhbaseutils.model.HHLoadState;

/**
 * 加载数据的Activity：initOnCreate返回false时进入LOADING并调用onPageLoad，
 * 第一次SUCCESS时才创建内容(initView→initValues→initListeners)
 */
public abstract class HHBaseDataActivity extends HHBaseActivity {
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
		// super::initPage is handed over as the content builder, because this override would call
		// initOnCreate and re-enter LOADING.
		getPageFrame().changeLoadState(state, super::initPage, this::onPageLoad);
	}
}
