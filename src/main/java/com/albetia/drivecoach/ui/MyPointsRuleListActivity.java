/*
 * Shows the points rules as a paged list, 30 per page. The base list activity calls
 * getListDataInThread for each page and wraps the parsed rules in MyPointsRuleListAdapter. Tapping
 * an item does nothing.
 */
package com.albetia.drivecoach.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.MyPointsRuleListAdapter;
import com.albetia.drivecoach.data.MainDataManager;
import com.albetia.drivecoach.model.MyPointsRuleListModel;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;

import java.util.List;

public class MyPointsRuleListActivity extends
		HHBaseRefreshListViewActivity<MyPointsRuleListModel> {

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.points_rule);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	protected List<MyPointsRuleListModel> getListDataInThread(int pageIndex) {
		String json = MainDataManager.getPointsRule(pageIndex);
		// Returns the "result" list parsed from the response; the page index is passed straight to
		// the request.
		return HHModelUtils.getModelList("code", "result", MyPointsRuleListModel.class, json, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<MyPointsRuleListModel> list) {
		return new MyPointsRuleListAdapter(getPageContext(), list);
	}

	@Override
	public void initValues() {
		// The divider line under the title bar is hidden after the base class has set up the
		// views.
		super.initValues();
		((HHDefaultTopViewManager) getTopManager().getAvailableManager()).setTopLineHeight(0);
	}
	
	@Override
	protected int getPageSize() {
		return 30;
	}

}
