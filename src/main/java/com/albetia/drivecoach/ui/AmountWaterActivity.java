/*
 * Shows the current user's money records as a list, 30 per page, filtered by mark. The header
 * holds two tabs: income sets mark to 0 and coach fees sets it to 1. The base list class calls
 * getListDataInThread with a page index and wraps the rows in AmountWaterAdapter. Switching tabs
 * changes mark and refreshes, so later pages are fetched with the new filter.
 */
package com.albetia.drivecoach.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.AmountWaterAdapter;
import com.albetia.drivecoach.data.UserDataManager;
import com.albetia.drivecoach.model.AmountWaterModel;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;

import java.util.List;

/**
 * 金额流水页面
 */
public class AmountWaterActivity extends HHBaseListViewActivity<AmountWaterModel> implements View.OnClickListener {
	private LinearLayout incomeLayout;//收入
	private LinearLayout coachFeesLayout;//教练费用
	private View lineView;
	/**
	 * Sent to the server as a string: 0 for income, 1 for coach fees.
	 */
	private int mark = 0;// 标记 从0开始
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.ammount_water);
		View topView = View.inflate(getPageContext(), R.layout.include_amount_water_top, null);
		incomeLayout = getViewByID(topView, R.id.ll_water_incomde);//收入
		coachFeesLayout = getViewByID(topView, R.id.ll_water_j_note);//教练费用
		lineView = getViewByID(topView, R.id.v_amount_water_top_line);
		// The header is added to the base class's top area, which is set to vertical so the header
		// stacks.
		getBaseTopLayout().setOrientation(LinearLayout.VERTICAL);
		getBaseTopLayout().addView(topView);
		incomeLayout.setOnClickListener(this);
		coachFeesLayout.setOnClickListener(this);
	}

	@Override
	protected List<AmountWaterModel> getListDataInThread(int pageIndex) {
		String user_id = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
		// mark+"" turns the tab flag into the request value, for example "1" on the coach-fees
		// tab.
		String jsonResult = UserDataManager.getAmountWater(mark+"", user_id, pageIndex);
		return HHModelUtils.getModelList("code", "result", AmountWaterModel.class, jsonResult, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<AmountWaterModel> list) {
		return new AmountWaterAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		return 30;
	}
	@Override
	public void initListeners() {
		super.initListeners();
		
	}
	@Override
	public void initValues() {
		super.initValues();
		// Runs after super.initValues() and hides the header's dividing line.
		lineView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_water_incomde:// 收入
			// The list reloads only when the tab really changes; tapping the active tab does
			// nothing.
			if (mark != 0) {
				mark = 0;
				onRefresh();
			}
			
			break;
		case R.id.ll_water_j_note:// 教练费用
			if (mark != 1) {
				mark = 1;
				onRefresh();
			}
			break;
		

		default:
			break;
		}
		
	}
}
