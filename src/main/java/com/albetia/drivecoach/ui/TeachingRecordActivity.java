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
	private String userId = "";

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int posi, long arg3) {
		if (posi < getPageListView().getHeaderViewsCount() || posi > getPageDataList().size() + getPageListView().getHeaderViewsCount() - 1) {
			return;
		}
		// 去除掉头
		posi = posi - getPageListView().getHeaderViewsCount();

		Intent i = new Intent();
		i.setClass(getPageContext(), TeachingRecordInfoActivity.class);
		i.putExtra("id", getPageDataList().get(posi).getUser_id());
		startActivity(i);

	}

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.main_menu2);
		userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
	}

	@Override
	protected List<TeachingRecordModel> getListDataInThread(int pageIndex) {
		String trainlist = MainDataManager.getTeachingRecordlist(pageIndex, userId);
		List<TeachingRecordModel> teachingRecordModel = HHModelUtils.getModelList("code", "result", TeachingRecordModel.class, trainlist, true);
		return teachingRecordModel;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<TeachingRecordModel> list) {
		return new TeachingRecordAdapter(getPageContext(), list);
	}

	@Override
	public void initValues() {
		super.initValues();
		((HHDefaultTopViewManager) getTopManager().getAvalibleManager()).setTopLineHeight(0);
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

}
