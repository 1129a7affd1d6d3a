/*
 * Lists the current user's training projects in one unpaged request, and returns the tapped
 * project to the caller as a Serializable "model" extra with RESULT_OK.
 */
package com.albetia.drivecoach.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.OnlyTextAdapter;
import com.albetia.drivecoach.data.MainDataManager;
import com.albetia.drivecoach.model.ProjectModel;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;

import java.util.List;

public class ProjectListActivity extends HHBaseRefreshListViewActivity<ProjectModel>{

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores taps on header or footer rows. With 1 header and 3 items, only positions 1 to 3
		// pass and map to list indexes 0 to 2.
		if (position < getPageListView().getHeaderViewsCount() || position > getPageDataList().size() + getPageListView().getHeaderViewsCount() - 1) {
			return;
		}
		Intent intent=new Intent();
		intent.putExtra("model", getPageDataList().get(position-getPageListView().getHeaderViewsCount()));
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.choose_project);
	}

	@Override
	public void initValues() {
		super.initValues();
		((HHDefaultTopViewManager) getTopManager().getAvailableManager()).setTopLineHeight(0);
	}
	
	@Override
	protected List<ProjectModel> getListDataInThread(int pageIndex) {
		// pageIndex is not used; every call requests the full project list for the stored user_id.
		String result=MainDataManager.getProjectlist(UserInfoUtils.getUserInfo(getPageContext(), "user_id"));
		return HHModelUtils.getModelList("code","result", ProjectModel.class, result, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<ProjectModel> list) {
		return new OnlyTextAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		return 0;
	}

}
