/*
 * Shows the current user's vacation requests as a paged list of 30 rows per page. The base list
 * activity asks for each page through getListDataInThread, which fetches the raw response for the
 * user and page from ZzlDataManager and parses it into models. instanceAdapter wraps the list for
 * display, and tapping a row does nothing.
 */
package com.albetia.drivecoach.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.ZzlVacationListAdapter;
import com.albetia.drivecoach.data.ZzlDataManager;
import com.albetia.drivecoach.model.ZzlVacationListModel;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;

import java.util.List;

public class ZzlVacationListActivity extends HHBaseListViewActivity<ZzlVacationListModel>{

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.my_apply_jia);
	}

	@Override
	protected List<ZzlVacationListModel> getListDataInThread(int pageIndex) {
		// The page index is sent as its decimal string, so page 2 goes out as "2", alongside the
		// user ID read from the page context.
		String result = ZzlDataManager.getVacationList(UserInfoUtils.getUserID(getPageContext()), pageIndex+"");
		// Parses the response into ZzlVacationListModel objects, reading the status under "code"
		// and the entries under "result".
		return HHModelUtils.getModelList("code", "result", ZzlVacationListModel.class, result, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<ZzlVacationListModel> list) {
		return new ZzlVacationListAdapter(getPageContext(),list);
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

}
