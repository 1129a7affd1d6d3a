/*
 * Data-loading fragment: creation first asks initOnCreate, and unless it returns true the page
 * enters LOADING, with every state change handed to the page frame.
 */
package com.albetia.hhbaseutils.frag;

import com.albetia.hhbaseutils.model.HHLoadState;

/**
 * 加载数据的Fragment，流程同HHBaseDataActivity
 */
public abstract class HHBaseDataFragment extends HHBaseFragment {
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
		// super::initPage, not this override, is handed over as the content builder, because the
		// override would call initOnCreate and re-enter LOADING.
		getPageFrame().changeLoadState(state, super::initPage, this::onPageLoad);
	}
}
