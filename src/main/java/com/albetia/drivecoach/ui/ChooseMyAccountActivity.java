/*
 * Reuses MyAccountActivity's account list as a picker. The top bar's "more" text view is moved
 * below the title bar and restyled as an "add account" row. Tapping a list item returns its
 * MyAccountModel to the caller under "account" with RESULT_OK and closes the page.
 */
package com.albetia.drivecoach.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.model.MyAccountModel;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;

public class ChooseMyAccountActivity extends MyAccountActivity {
	
	TextView addTextView;
	int dp;
	LinearLayout.LayoutParams params;
	
	@Override
	protected void loadActivityInfo() {
		super.loadActivityInfo();
		setPageTitle(R.string.choose_cash_number_account);
		
		HHDefaultTopViewManager defaultTopViewManager = (HHDefaultTopViewManager) getTopManager().getAvailableManager();
		
		// The text view is detached from the top bar's more layout before being added to the base
		// top layout, because a view can have only one parent.
		defaultTopViewManager.getMoreLayout().removeView(defaultTopViewManager.getMoreTextView());
		addTextView = defaultTopViewManager.getMoreTextView();
		
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// dp is 10dp in pixels. The padding is dp*3/2 horizontally (15dp) and dp vertically
		// (10dp).
		dp = HHDensityUtils.dip2px(getPageContext(), 10);
		params.setMargins(0, dp, 0, dp/10);
		
		addTextView.setLayoutParams(params);
		addTextView.setBackgroundResource(R.color.white);
		addTextView.setPadding(dp*3/2, dp, dp*3/2, dp);
		addTextView.setText(R.string.add_account);
		addTextView.setTextColor(getResources().getColor(R.color.black_text));
		addTextView.setTextSize(14);
		addTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
		
		getBaseTopLayout().setOrientation(LinearLayout.VERTICAL);
		getBaseTopLayout().addView(addTextView);
	}
	
	@Override
	public void initValues() {
		super.initValues();
		
		// After super.initValues the shared params object is reused with the bottom margin set to
		// 0 and applied again.
		params.setMargins(0, dp, 0, 0);
		addTextView.setLayoutParams(params);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only positions within [headers, headers + size - 1] map to data, so header and footer
		// rows are ignored. For example, with 1 header and 3 accounts, positions 1–3 map to
		// indices 0–2.
		if (position >= getPageListView().getHeaderViewsCount()
				&& position <= getPageListView().getHeaderViewsCount() - 1
						+ getPageDataList().size()) {
			int index = position - getPageListView().getHeaderViewsCount();
			MyAccountModel model = getPageDataList().get(index);
			Intent intent = new Intent();
			intent.putExtra("account", model);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
