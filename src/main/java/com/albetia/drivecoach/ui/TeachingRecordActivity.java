/*
 * Shows the signed-in user's teaching records as a paged list of 30 per page and opens a detail
 * screen for a tapped row. loadActivityInfo stores userId, and getListDataInThread sends it with
 * each page request. onItemClick passes the tapped row's user id on as the "id" extra.
 */
package com.albetia.drivecoach.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.TeachingRecordAdapter;
import com.albetia.drivecoach.data.MainDataManager;
import com.albetia.drivecoach.model.TeachingRecordModel;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;

import java.util.List;

/**
 * 培训记录
 * 
 */
public class TeachingRecordActivity extends HHBaseRefreshListViewActivity<TeachingRecordModel> {
	/**
	 * Holds an empty string until loadActivityInfo reads it from the stored user info.
	 * getListDataInThread reads it on the worker thread.
	 */
	private String userId = "";

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores taps on header rows and on any row past the last record. With 1 header and 3
		// records, only positions 1 to 3 pass, and they become indices 0 to 2.
		if (position < getPageListView().getHeaderViewsCount() || position > getPageDataList().size() + getPageListView().getHeaderViewsCount() - 1) {
			return;
		}
		// 去除掉头
		position = position - getPageListView().getHeaderViewsCount();

		Intent intent = new Intent();
		intent.setClass(getPageContext(), TeachingRecordInfoActivity.class);
		// TeachingRecordInfoActivity reads this "id" extra and sends it to
		// MainDataManager.getTeachingInfo.
		intent.putExtra("id", getPageDataList().get(position).getUser_id());
		startActivity(intent);

	}

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.main_menu2);
		userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
	}

	@Override
	protected List<TeachingRecordModel> getListDataInThread(int pageIndex) {
		String trainlist = MainDataManager.getTeachingRecordlist(pageIndex, userId);
		return HHModelUtils.getModelList("code", "result", TeachingRecordModel.class, trainlist, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<TeachingRecordModel> list) {
		return new TeachingRecordAdapter(getPageContext(), list);
	}

	@Override
	public void initValues() {
		super.initValues();
		((HHDefaultTopViewManager) getTopManager().getAvailableManager()).setTopLineHeight(0);
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

}
