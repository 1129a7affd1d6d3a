/*
 * Shows driving schools in a refreshable list and returns the tapped school to the caller in the
 * "model" extra with RESULT_OK, then closes. The base list activity gets rows from
 * getListDataInThread and displays them through instanceAdapter.
 */
package com.albetia.drivecoach.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.OnlyTextViewAdapter;
import com.albetia.drivecoach.data.ZzlDataManager;
import com.albetia.drivecoach.model.SchoolModel;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;

import java.util.List;

/**
 * 选择驾校
 */
public class SelectSchoolActivity extends HHBaseRefreshListViewActivity<SchoolModel> {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions count header views, so only positions from the header count through header
		// count plus data size minus one map to a row. With 2 headers and 5 schools, positions 2
		// to 6 give indexes 0 to 4.
		if (position >= getPageListView().getHeaderViewsCount() && position <= getPageDataList().size() + getPageListView().getHeaderViewsCount() - 1) {
			Intent intent = new Intent();
			intent.putExtra("model", getPageDataList().get(position - getPageListView().getHeaderViewsCount()));
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.select_school);
	}

	@Override
	protected List<SchoolModel> getListDataInThread(int pageIndex) {
		// pageIndex is not used, so every load requests the full school list.
		String result = ZzlDataManager.getSchoolList();
		return HHModelUtils.getModelList("code", "result", SchoolModel.class, result, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<SchoolModel> list) {
		return new OnlyTextViewAdapter(getPageContext(), list);
	}
	
	@Override
	public void initValues() {
		// The base setup runs first, then the top bar's line height is set to 0.
		super.initValues();
		((HHDefaultTopViewManager)getTopManager().getAvailableManager()).setTopLineHeight(0);
	}
	
	@Override
	protected int getPageSize() {
		return 30;
	}
}
