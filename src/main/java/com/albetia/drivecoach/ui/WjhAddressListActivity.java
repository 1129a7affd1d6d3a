/*
 * Address management list for the logged-in user, built on a refreshable list base class with a
 * page size of 30. Each load fetches the user's addresses by user id alone and parses the "result"
 * array into models. Row buttons report through adapterViewClick to set a default, edit, or
 * delete; the top-bar layout opens WjhAddressAddActivity to add. In "isChooseAddress" mode a row
 * tap returns that model to the caller and closes. Delete and set-default run on worker threads
 * and post a Message whose arg1 is the response code and arg2 the row position.
 */
package com.albetia.drivecoach.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.WjhAddressListAdapter;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.MallDataManager;
import com.albetia.drivecoach.imp.AdapterViewClickListener;
import com.albetia.drivecoach.imp.OnOptionDialogClickListener;
import com.albetia.drivecoach.model.WjhAddressListModel;
import com.albetia.drivecoach.utils.DialogUtils;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;

import java.util.List;

public class WjhAddressListActivity extends HHBaseRefreshListViewActivity<WjhAddressListModel>
		implements View.OnClickListener, AdapterViewClickListener {

	/**
	 * ADDRESS_ADD and ADDRESS_EDIT are request codes for the form screen; ADDRESS_DELETE and
	 * ADDRESS_SET_DEFAULT are Message.what values.
	 */
	private static final int ADDRESS_ADD = 0, ADDRESS_EDIT = 1,
			ADDRESS_DELETE = 2, ADDRESS_SET_DEFAULT = 3;
	/**
	 * Kept so a successful delete can refresh rows without reloading.
	 */
	private WjhAddressListAdapter adapter;

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.receive_address_manager);
		HHDefaultTopViewManager viewManager = (HHDefaultTopViewManager) getTopManager()
				.getAvailableManager();
		viewManager.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.add_account, 0, 0, 0);
		// The listener is on the layout, so onClick matches hh_ll_top_more rather than the text
		// view.
		viewManager.getMoreLayout().setOnClickListener(this);
	}
	
	@Override
	public void initValues() {
		super.initValues();
	}

	@Override
	protected List<WjhAddressListModel> getListDataInThread(int pageIndex) {
		// pageIndex is not passed on; each load requests the whole list for the stored user_id.
		String userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
		String jsonResult = MallDataManager.getAddressList(userId);
		return HHModelUtils.getModelList(
				"code", "result", WjhAddressListModel.class, jsonResult, true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<WjhAddressListModel> list) {
		adapter = new WjhAddressListAdapter(getPageContext(), list,
				getIntent().getBooleanExtra("isChooseAddress", false));
		return adapter;
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	/**
	 * 显示是否要删除地址
	 */
	private void deleteDialog(final int position) {
		// The first listener confirms and deletes; the second only closes the dialog.
		DialogUtils.showOptionDialog(getPageContext(),
				getPageContext().getString(R.string.is_del),
				new OnOptionDialogClickListener() {

					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
						deleteAddress(position);
					}
				}, new OnOptionDialogClickListener() {
					@Override
					public void onClick(Dialog dialog, View v) {
						dialog.dismiss();
					}
				}, true);
	}

	/**
	 * 删除地址
	 */
	private void deleteAddress(final int position) {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.deling);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The id is looked up by position on the worker thread, at the time it runs.
				String jsonResult = MallDataManager.deleteAddress(getPageDataList()
								.get(position).getId());
				int code = JsonParse.getResponseCode(jsonResult);
				Message msg = getNewHandlerMessage();
				msg.what = ADDRESS_DELETE;
				msg.arg1 = code;
				// arg2 carries the position so the handler can drop that row on success.
				msg.arg2 = position;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 设置默认地址
	 */
	private void setDefaultAddress(final int position) {
		final String userId = UserInfoUtils.getUserInfo(getPageContext(),
				"user_id");
		// Unlike deleteAddress, the id is read on the UI thread before the thread starts.
		final String addressId = getPageDataList().get(position).getId();
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.operting);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String jsonResult = MallDataManager.setDefaultAddress(userId,
						addressId);
				int code = JsonParse.getResponseCode(jsonResult);
				Message msg = getNewHandlerMessage();
				msg.what = ADDRESS_SET_DEFAULT;
				msg.arg1 = code;
				msg.arg2 = position;
				sendHandlerMessage(msg);
			}
		}).start();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ADDRESS_ADD:
			case ADDRESS_EDIT:
				// A save on the form screen resets to page 1 and sets LOADING to reload the list.
				setPageIndex(1);
				changeLoadState(HHLoadState.LOADING);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (getIntent().getBooleanExtra("isChooseAddress", false)) {
			Intent intent = new Intent();
			intent.putExtra("model",
					getPageDataList().get(
							position - getPageListView().getHeaderViewsCount()));
			setResult(RESULT_OK, intent);
			finish();
		}

	}

	@Override
	public void adapterViewClick(int position, View v) {
		switch (v.getId()) {
		case R.id.tv_address_default:
			setDefaultAddress(position);
			break;
		case R.id.tv_address_edit:
			Intent editIntent = new Intent(getPageContext(),
					WjhAddressAddActivity.class);
			// "isEdit" and "id" are the two extras WjhAddressAddActivity reads in edit mode.
			editIntent.putExtra("isEdit", true);
			editIntent.putExtra("id", getPageDataList().get(position).getId());
			startActivityForResult(editIntent, ADDRESS_EDIT);
			break;
		case R.id.tv_address_del:
			deleteDialog(position);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hh_ll_top_more:
			Intent intent = new Intent(getPageContext(),
					WjhAddressAddActivity.class);
			startActivityForResult(intent, ADDRESS_ADD);
			break;
		default:
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The base handler runs first; the dialog is then dismissed for every message.
		super.processHandlerMsg(msg);
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case ADDRESS_DELETE:
			switch (msg.arg1) {
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.del_su);
				// Removes the row at arg2; an empty list switches to NODATA, otherwise the adapter
				// redraws.
				getPageDataList().remove(msg.arg2);
				if (getPageDataList().size() == 0) {
					changeLoadState(HHLoadState.NODATA);
				} else {
					adapter.notifyDataSetChanged();
				}
				break;
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.hh_net_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.del_fa);
				break;
			}
			break;
		case ADDRESS_SET_DEFAULT:
			switch (msg.arg1) {
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.set_success);
				// Reloads from page 1 instead of patching one row, so every row's default flag
				// comes from the server.
				setPageIndex(1);
				changeLoadState(HHLoadState.LOADING);
				break;
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.hh_net_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.set_failed);
				break;
			}
			break;

		default:
			break;
		}
	}

}
