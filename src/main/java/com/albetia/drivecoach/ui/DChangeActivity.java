/*
 * Lists the user's D币 and points exchange records page by page in a pull-to-refresh list.
 * getListDataInThread requests one page for the stored user id and parses the "code"/"result"
 * response into DChangeModel items. instanceAdapter wraps those items in a DChangeAdapter, and
 * getPageSize sets 30 items per page. Tapping an item does nothing.
 */
package com.albetia.drivecoach.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.DChangeAdapter;
import com.albetia.drivecoach.data.UserDataManager;
import com.albetia.drivecoach.model.DChangeModel;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;

import java.util.List;

/**
 * D币和积分的兑换
 *
 */
public class DChangeActivity extends HHBaseRefreshListViewActivity<DChangeModel> {
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.d_change_title);
	}
	@Override
	protected List<DChangeModel> getListDataInThread(int pageIndex) {
		// The stored user id is passed exactly as read, with no fallback when it is empty.
		String userid = UserInfoUtils.getUserID(getPageContext());
		String json = UserDataManager.getDChange(userid, pageIndex);
		return HHModelUtils.getModelList("code", "result",
				DChangeModel.class, json, true);
	}
	@Override
	protected BaseAdapter instanceAdapter(List<DChangeModel> list) {
		return new DChangeAdapter(getPageContext(), list);
	}
	@Override
	protected int getPageSize() {
		return 30;
	}

}
