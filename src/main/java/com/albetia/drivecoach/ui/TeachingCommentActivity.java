/*
 * Shows a paged list of teaching comments, 30 per page, for the id from the "id" extra and the
 * current user id. The base class calls getListDataInThread for each page and builds the list view
 * through instanceAdapter. Tapping a row does nothing.
 */
package com.albetia.drivecoach.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.TeachingCommentAdapter;
import com.albetia.drivecoach.data.MainDataManager;
import com.albetia.drivecoach.model.TeachingCommentModel;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;

import java.util.List;

/**
 * 教学评价
 */
public class TeachingCommentActivity extends HHBaseRefreshListViewActivity<TeachingCommentModel>{

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.comment);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	@Override
	protected List<TeachingCommentModel> getListDataInThread(int pageIndex) {
		// The "id" extra is read again on each page request, together with the stored user id and
		// the page index.
		String json = MainDataManager.getTeachingComment(getIntent().getStringExtra("id"),
				UserInfoUtils.getUserID(getPageContext()), pageIndex);
		// The list is parsed from "result", and "code" holds the status.
		return HHModelUtils.getModelList("code", "result", TeachingCommentModel.class,
				json, true);
	}
	
	@Override
	protected BaseAdapter instanceAdapter(List<TeachingCommentModel> list) {
		return new TeachingCommentAdapter(getPageContext(), list);
	}
	
	@Override
	protected int getPageSize() {
		return 30;
	}

}
