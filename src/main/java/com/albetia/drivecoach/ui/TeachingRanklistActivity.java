/*
 * Shows a paged coach ranking list, 30 per page, fetched by page index and displayed with
 * MainAdapter; tapping a data row opens CoachDetailActivity with that row's user id under "id".
 */
package com.albetia.drivecoach.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.MainAdapter;
import com.albetia.drivecoach.data.MainDataManager;
import com.albetia.drivecoach.model.MainItemModel;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;

import java.util.List;

/**
 * 教练排行榜
 */
public class TeachingRanklistActivity extends HHBaseRefreshListViewActivity<MainItemModel> {

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.main_order);
	}

	@Override
	public void initValues() {
		// Sets the top bar line height to zero after the base setup.
		super.initValues();
		((HHDefaultTopViewManager) getTopManager().getAvailableManager()).setTopLineHeight(0);
	}

	@Override
	protected List<MainItemModel> getListDataInThread(int pageIndex) {
		// pageIndex comes from the base class, and the list is parsed from "result", with "code"
		// holding the status.
		String json = MainDataManager.getTeachingRanklist(pageIndex);
		return HHModelUtils.getModelList("code", "result", MainItemModel.class, json, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<MainItemModel> list) {
		return new MainAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores header rows and anything past the data. Example: with two headers and three
		// items, positions 2 to 4 map to items 0 to 2.
		if (position >= getPageListView().getHeaderViewsCount()
				&& position <= (getPageListView().getHeaderViewsCount() + getPageDataList().size() - 1)) {
			Intent intent = new Intent();
			intent.setClass(getPageContext(), CoachDetailActivity.class);
			intent.putExtra("id", getPageDataList().get(position - getPageListView().getHeaderViewsCount()).getUser_id());
			startActivity(intent);
		}
	}

}
