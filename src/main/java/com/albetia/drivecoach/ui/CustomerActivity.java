/*
 * Shows a paged list of questions on the customer service page, with a header row for online
 * consulting and calling, plus a fixed footer. getListDataInThread fetches one page by index and
 * parses it into ZsjQuestionListModel items. instanceAdapter wraps a list in a
 * ZsjQuestionListAdapter. processHandlerMsg adds its own handling of MSG_LIST_LOADED after the
 * base handling. The header's two texts route the user to the dialer, to the message board, or to
 * login.
 */
package com.albetia.drivecoach.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.ZsjQuestionListAdapter;
import com.albetia.drivecoach.data.ZsjDataManager;
import com.albetia.drivecoach.model.ZsjQuestionListModel;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.albetia.hhbaseutils.ui.HHListPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服中心(多提问)
 *
 */
public class CustomerActivity extends HHBaseListViewActivity<ZsjQuestionListModel>
		implements View.OnClickListener {

	
	/**适配器**/
	private ZsjQuestionListAdapter adapter;
	/**在线咨询、拨打客服电话**/
	private TextView onlineConsultingTextView,callCustomerTextView;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.customer);
	}
	
	@Override
	public void initValues() {
		super.initValues();
		// The header and footer are inflated here, after super.initValues. initListeners runs
		// later and attaches clicks to the header texts, so those fields must already be bound.
		View topView = View.inflate(getPageContext(), R.layout.fragment_zsj_customer, null);
		onlineConsultingTextView = getViewByID(topView, R.id.tv_online_consulting);
		callCustomerTextView = getViewByID(topView, R.id.tv_call_customer);
		getPageListView().addHeaderView(topView);
		
		
		/**底部客服 **/
		View footerView =View.inflate(getPageContext(), R.layout.fragment_zsj_customer_foot, null);
		getPageListView().addFooterView(footerView);
	}
	
	@Override
	public void initListeners() {
		super.initListeners();
		onlineConsultingTextView.setOnClickListener(this);
		callCustomerTextView.setOnClickListener(this);
	}
	
	@Override
	protected List<ZsjQuestionListModel> getListDataInThread(int pageIndex) {
		String userId=UserInfoUtils.getUserID(getPageContext());
		 int type=1;
		 // When no user id is stored, a fixed id is substituted so the request still carries one.
		 // The type is always 1.
		 if(TextUtils.isEmpty(userId)){
			userId="5217";
		}
		String json = ZsjDataManager.getQuestionList(pageIndex,userId,type);
		return HHModelUtils.getModelList("code", "result",
				ZsjQuestionListModel.class, json, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<ZsjQuestionListModel> list) {
		adapter = new ZsjQuestionListAdapter(getPageContext(), list);
		return adapter;
	}

	@Override
	protected int getPageSize() {
		// Each page request asks for 30 items.
		return 30;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_call_customer://拨打客服电话
			// ACTION_DIAL only opens the dialer with the number filled in; the user still has to
			// place the call.
			Intent intent =new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-0000-0000"));
			startActivity(intent);
			break;
		case R.id.tv_online_consulting://在线咨询
			Intent intent1 =new Intent();
			// Online consulting requires a login: a logged-in user goes to ZsjMyMsgBoardActivity,
			// anyone else goes to LoginActivity.
			if(UserInfoUtils.isLogin(getPageContext())){
				intent1.setClass(getPageContext(), ZsjMyMsgBoardActivity.class);
			}else {
				intent1.setClass(getPageContext(), LoginActivity.class);
			}
			startActivity(intent1);
			break;	
		}	
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// super runs first, so the base list handling is done before the empty-page check below.
		super.processHandlerMsg(msg);
		switch (msg.what) {
		case HHListPager.MSG_LIST_LOADED:
			
			if (getPageDataList() == null || getPageDataList().size() == 0) {
				// Only an empty first page is handled here: it gets the SUCCESS state and a new
				// adapter over an empty list, which also replaces the adapter field. An empty
				// later page leaves the list already shown untouched.
				if (getPageIndex() == 1) {
					changeLoadState(HHLoadState.SUCCESS);
					getPageListView().setAdapter(instanceAdapter(new ArrayList<ZsjQuestionListModel>()));
				}
			}
			break ;
			default:
				break ;
		}
	}
	
	
}
