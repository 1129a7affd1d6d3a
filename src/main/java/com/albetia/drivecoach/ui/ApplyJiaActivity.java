package com.albetia.drivecoach.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.ApplyJiaAdapter;
import com.albetia.drivecoach.data.UserDataManager;
import com.albetia.drivecoach.model.ApplyJiaModel;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;

import java.util.List;

/**
 * Shows the current user's leave applications as a pull-to-refresh paged list, 30 per page,
 * fetched by the base class on a worker thread and shown through ApplyJiaAdapter.
 */
public class ApplyJiaActivity extends HHBaseRefreshListViewActivity<ApplyJiaModel> {
	
	/**
	 * Tapping a row does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.my_apply_jia);
	}

	@Override
	public void initValues() {
		// Base setup runs first, then the top bar's line height is set to 0 so no divider shows.
		super.initValues();
		((HHDefaultTopViewManager)getTopManager().getAvailableManager()).setTopLineHeight(0);
	}
	@Override
	protected List<ApplyJiaModel> getListDataInThread(int pageIndex) {
		// The user id comes from stored user info; pageIndex is supplied by the base class for
		// each page.
		String jsonResult = UserDataManager.getApplyList(UserInfoUtils.getUserInfo(getPageContext(),"user_id"), pageIndex);
		return HHModelUtils.getModelList("code", "result", ApplyJiaModel.class, jsonResult, true);
	}
	@Override
	protected BaseAdapter instanceAdapter(List<ApplyJiaModel> list) {
		return new ApplyJiaAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

}
