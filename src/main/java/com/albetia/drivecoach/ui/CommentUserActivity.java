/*
 * Shows a paged list of user comments, 30 per page, fetched for the "id" extra and titled with the
 * "title" extra. Each page's response is parsed straight into UserCommentModel items by
 * HHModelUtils.getModelList and displayed through UserCommentAdapter. Tapping an item does
 * nothing.
 */
package com.albetia.drivecoach.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivecoach.adapter.UserCommentAdapter;
import com.albetia.drivecoach.data.MainDataManager;
import com.albetia.drivecoach.model.UserCommentModel;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;

import java.util.List;

/**
 * 描述:用户评论列表
 */
public class CommentUserActivity extends
		HHBaseRefreshListViewActivity<UserCommentModel> {

	@Override
	protected void loadActivityInfo() {
		setPageTitle(getIntent().getStringExtra("title"));
	}

	@Override
	protected List<UserCommentModel> getListDataInThread(int pageIndex) {
		String result = MainDataManager.getUserComment(pageIndex, getIntent()
				.getStringExtra("id"));
		// The list comes straight from getModelList with the "code" and "result" keys; no summary
		// model is kept.
		return HHModelUtils.getModelList("code", "result",
				UserCommentModel.class, result, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void initValues() {
		super.initValues();
		// Runs after super.initValues and sets the default top view manager's top line height to
		// 0.
		HHDefaultTopViewManager defaultTopViewManager = (HHDefaultTopViewManager) getTopManager()
				.getAvailableManager();
		defaultTopViewManager.setTopLineHeight(0);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<UserCommentModel> list) {
		return new UserCommentAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		// Matches the 30-item page size used by CommentReceivedActivity.
		return 30;
	}

}
