/*
 * Shows the current user's message list, thirty entries per page, through the base
 * refreshable-list page, which calls getListDataInThread with a page index and builds the adapter
 * with instanceAdapter. A text button in the top bar opens ZsjAddMsgBoardInfoActivity for a
 * result. When that page returns a new model it is put at the head of the list in place, unless
 * the list is empty, in which case the whole list is reloaded. Tapping an image inside a row opens
 * the gallery viewer for that entry.
 */
package com.albetia.drivecoach.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.ZsjMyMsgBoardAdapter;
import com.albetia.drivecoach.data.ZsjDataManager;
import com.albetia.drivecoach.imp.AdapterViewClickListener;
import com.albetia.drivecoach.model.ZsjMsgBoardModel;
import com.albetia.drivecoach.utils.CommonUtils;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;

import java.util.List;

/**
 * 我的留言板
 * 
 */
public class ZsjMyMsgBoardActivity extends
		HHBaseRefreshListViewActivity<ZsjMsgBoardModel> implements HHRefreshListView.OnRefreshListener,
		AdapterViewClickListener {

	private ZsjMyMsgBoardAdapter adapter;
	/**
	 * Request code that pairs the add-message launch with its reply in onActivityResult.
	 */
	private final int START_TO_ADD = 10;

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.my_question);
		// Assumes the top bar uses the default manager; its "more" text becomes the entry point
		// for adding a message.
		HHDefaultTopViewManager defaultTopViewManager = (HHDefaultTopViewManager) getTopManager()
				.getAvailableManager();
		TextView moreBaseTextView = defaultTopViewManager.getMoreTextView();
		moreBaseTextView.setText(R.string.online_customer);
		moreBaseTextView.setTextColor(getResources().getColor(R.color.main_base_color));
		moreBaseTextView.setTextSize(14.0f);
		// Turns 8 dp into pixels for the current screen so the tap area keeps the same size
		// everywhere.
		int padding = HHDensityUtils.dip2px(getPageContext(), 8);
		moreBaseTextView.setPadding(padding, padding, padding, padding);
		moreBaseTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getPageContext(), ZsjAddMsgBoardInfoActivity.class);
				startActivityForResult(intent, START_TO_ADD);
			}
		});

	}

	@Override
	protected List<ZsjMsgBoardModel> getListDataInThread(int pageIndex) {
		Class<ZsjMsgBoardModel> classInfo = ZsjMsgBoardModel.class;
		String user_id = UserInfoUtils.getUserID(getPageContext());
		String result = ZsjDataManager.getMyMsgBoard(pageIndex, user_id);
		// Parses the rows from the "result" part of the reply, checking the "code" field.
		return HHModelUtils.getModelList("code", "result", classInfo, result, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<ZsjMsgBoardModel> list) {
		HHLog.i("ZsjMyMsgBoardActivity", "list" + list);
		// Kept in a field so onActivityResult can refresh the list after inserting a row.
		adapter = new ZsjMyMsgBoardAdapter(getPageContext(), list, this);
		return adapter;
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	@Override
	public void adapterViewClick(int position, View view) {
		// Called by the adapter for a click inside a row; position indexes the same list the
		// adapter shows.
		CommonUtils.LookBigImg(getPageContext(), getPageDataList().get(position).getGallery_list(),0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed returns change nothing.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case START_TO_ADD:
			// With no rows loaded, the list is fetched again from the server rather than patched
			// by hand.
			if (getPageDataList() == null || getPageDataList().size() == 0) {
				onRefresh();
				break;
			}
			// Reads the "model" extra that the add page sets on code 100, puts it at index 0 so
			// the newest message shows first, then tells the adapter to redraw.
			ZsjMsgBoardModel model = (ZsjMsgBoardModel) data.getSerializableExtra("model");
			getPageDataList().add(0, model);
			adapter.notifyDataSetChanged();
			break;
		}
	}
}
