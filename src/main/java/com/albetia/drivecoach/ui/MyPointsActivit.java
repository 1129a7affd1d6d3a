/*
 * Shows a paged list of point records under a header with the total points, a sign-in button and
 * the consecutive sign-in count. The base list activity loads pages through getListDataInThread,
 * and each page that parses replaces the shared model. In processHandlerMsg, a list-loaded message
 * refreshes the header for the first page. Any other message is treated as the sign-in result: on
 * success it marks the user signed in, adds one to the count and reloads the list.
 */
package com.albetia.drivecoach.ui;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.PointsAdapter;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.MainDataManager;
import com.albetia.drivecoach.model.PointsInfoModel;
import com.albetia.drivecoach.model.PointsModel;
import com.albetia.drivecoach.utils.TurnsUtils;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.albetia.hhbaseutils.ui.HHListPager;

import java.util.ArrayList;
import java.util.List;

public class MyPointsActivit extends HHBaseRefreshListViewActivity<PointsModel> implements View.OnClickListener {

	private TextView pointsTextView;
	private TextView countTextView;
	private TextView qianTextView;
	private PointsInfoModel model;
	private String userId = "";
	/**
	 * Message "what" used for the sign-in result from addSingle.
	 */
	private final int ADD_SINGLE = 10;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	
	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.my_points);
		// Styles the top bar in orange, and the "more" button opens the points rule list.
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvailableManager();
		manager.setTopBackground(R.color.orange);
		manager.setTopLineHeight(0);
		manager.getTitleTextView().setTextColor(getResources().getColor(R.color.white));
		manager.getBackTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_back_w, 0, 0, 0);
		int pad = HHDensityUtils.dip2px(getPageContext(), 8.0F);
		manager.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.paint_rule, 0);
		// pad is 8dp in pixels; the left padding is doubled, so at density 2 this gives 32, 16,
		// 16, 16.
		manager.getMoreTextView().setPadding(pad * 2, pad, pad, pad);
		manager.getMoreTextView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getPageContext(), MyPointsRuleListActivity.class);
				startActivity(intent);
			}
		});
		userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
	}

	@Override
	public void initValues(){
		super.initValues();
		// The header is added once, after super.initValues, so its views exist before
		// setValueByModel runs.
		View view = View.inflate(getPageContext(), R.layout.view_points_top, null);
		pointsTextView = (TextView) getViewByID(view, R.id.tv_points);
		qianTextView = (TextView) getViewByID(view, R.id.tv_points_qian);
		countTextView = (TextView) getViewByID(view, R.id.tv_points_count);
		getPageListView().addHeaderView(view);
		getPageListView().setDividerHeight(0);
	}
	
	private void addSingle(){
		// processHandlerMsg dismisses the dialog for every message, list loads included.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String json = MainDataManager.addSign(userId);
				int code = JsonParse.getResponseCode(json);
				Message msg = getNewHandlerMessage();
				msg.what = ADD_SINGLE;
				msg.arg1 = code;
				sendHandlerMessage(msg);
				
			}
		}).start();
	}
	
	@Override
	protected List<PointsModel> getListDataInThread(int pageIndex) {
		// pageIndex is passed straight to the points request; each page's parsed info replaces
		// model.
		String json = MainDataManager.getPoints(userId, pageIndex);
		PointsInfoModel pageModel = HHModelUtils.getModel("code", "result", PointsInfoModel.class, json, true);
		// A page that fails to parse keeps the previous model, so the header still has data.
		if (pageModel != null) {
			model = pageModel;
		}
		return pageModel == null ? null : pageModel.getUser_points_list();
	}

	@Override
	protected BaseAdapter instanceAdapter(List<PointsModel> list) {
		return new PointsAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		// Requests 30 records per page.
		return 30;
	}
	
	private void setValueByModel(){
		pointsTextView.setText(model.getUser_points());
		qianTextView.setTextColor(getResources().getColor(R.color.gray_text));
		// "1" marks today as already signed; any other value leaves the button clickable.
		if("1".equals(model.getIs_sign())){//已经签到
			qianTextView.setText(R.string.have_qian);
			qianTextView.setTextColor(getResources().getColor(R.color.gray_text));
			// Removing the listener stops a second sign-in request from the same header.
			qianTextView.setOnClickListener(null);
		}else{
			qianTextView.setText(R.string.qian);
			qianTextView.setOnClickListener(this);
		}
		// The count string is formatted with few_days.
		countTextView.setText(String.format(getString(R.string.qian_count), model.getFew_days()));
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.tv_points_qian){
			addSingle();
		}
	}
	
	@Override
	public void processHandlerMsg(Message msg) {
		// super runs first so the base class can handle list messages before the header is
		// touched.
		super.processHandlerMsg(msg);
		HHTipUtils.getInstance().dismissProgressDialog();
		
		if(msg.what == HHListPager.MSG_LIST_LOADED){
			// The header is refreshed only for the first page and only when the load returned
			// data.
			if(getPageIndex() == 1 && null != msg.obj){
				if(model.getUser_points_list().size() == 0 && !TextUtils.isEmpty(model.getIs_sign())){//如果没有签到记录，只有积分记录,则显示空
					if(null == getPageListView()){
						changeLoadState(HHLoadState.SUCCESS);
						getPageListView().setAdapter(instanceAdapter(new ArrayList<PointsModel>()));
					}else{
						changeLoadState(HHLoadState.SUCCESS);
					}
				}
				setValueByModel();
			}
			return;
		}
		
		// Any message that is not a list load is treated as the addSingle result, with its code in
		// arg1.
		switch (msg.arg1) {
		case -1:// 没有网络
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
			break;
		case 100:
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_su);
			model.setIs_sign("1");
			// The day count is raised locally without waiting for the server, so "4" becomes "5".
			model.setFew_days((TurnsUtils.getInt(model.getFew_days(), 0) + 1) + "");
			setValueByModel();
			// Reloads the list so the new sign-in record appears; the header has already been
			// updated.
			onPageLoad();
			break;
		default:
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_fa);
			break;
		}
	}
}
