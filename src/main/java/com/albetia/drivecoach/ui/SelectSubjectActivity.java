/*
 * Lets the user pick an exam subject from a list and returns it to the caller in the "model" extra
 * with RESULT_OK before closing. The base list activity takes its rows from getListDataInThread
 * and displays them through instanceAdapter.
 */
package com.albetia.drivecoach.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.OnlyTextViewAdapter;
import com.albetia.drivecoach.model.SubjectModel;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择科目
 */
public class SelectSubjectActivity extends
		HHBaseRefreshListViewActivity<SubjectModel> {


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Header views shift list positions. With 1 header and the 2 subjects, only positions 1
		// and 2 are accepted, and they map to indexes 0 and 1.
		if (position >= getPageListView().getHeaderViewsCount() && position <= getPageDataList().size() + getPageListView().getHeaderViewsCount() - 1) {
			Intent intent = new Intent();
			intent.putExtra("model", getPageDataList().get(position - getPageListView().getHeaderViewsCount()));
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.select_subject);
	}

	@Override
	protected List<SubjectModel> getListDataInThread(int pageIndex) {
		// Both subjects are built locally from string resources with the codes "1" and "2", so
		// pageIndex plays no role and no request is made.
		List<SubjectModel> list = new ArrayList<SubjectModel>();
		list.add(new SubjectModel("", getString(R.string.subject1), "1"));
		list.add(new SubjectModel("", getString(R.string.subject2), "2"));
		return list;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<SubjectModel> list) {
		return new OnlyTextViewAdapter(getPageContext(), list);
	}
	
	@Override
	public void initValues() {
		// After the base setup, the top bar's line height is set to 0.
		super.initValues();
		((HHDefaultTopViewManager)getTopManager().getAvailableManager()).setTopLineHeight(0);
	}
	
	@Override
	protected int getPageSize() {
		return 30;
	}
}
