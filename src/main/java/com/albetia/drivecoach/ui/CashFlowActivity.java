/*
 * Shows the current user's cash flow records as a paged list. The base list activity asks
 * getListDataInThread for each page index, parses the response into CashFlowModel items, and shows
 * them through CashFlowListAdapter at 30 rows per page.
 */
package com.albetia.drivecoach.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.CashFlowListAdapter;
import com.albetia.drivecoach.data.ZzlDataManager;
import com.albetia.drivecoach.model.CashFlowModel;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;

import java.util.List;

public class CashFlowActivity extends HHBaseListViewActivity<CashFlowModel> {
	private String user_id;

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.cash_flow);
		user_id = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	protected List<CashFlowModel> getListDataInThread(int pageIndex) {
		// The first argument is always "1", and the page index is sent as a string.
		String cashFlowList = ZzlDataManager.getCashFlowList("1",
				pageIndex + "", user_id);
		return HHModelUtils.getModelList("code", "result",
				CashFlowModel.class, cashFlowList, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<CashFlowModel> list) {
		return new CashFlowListAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		// Page size used by the base list for its paging.
		return 30;
	}

}
