/*
 * Shows the logged-in user's system messages, 30 per page; the base class loads each page through
 * getListDataInThread using the user id read in loadActivityInfo. Each row has a swipe delete
 * button. After confirmation, the delete runs on a worker thread and reports back through a
 * DEL_MSG message carrying the response code and the row index. Tapping a row opens
 * SystemMsgDetailActivity for a result, and an OK result sets that row's state to "2" and
 * refreshes the adapter.
 */
package com.albetia.drivecoach.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.SystemAdapter;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.SystemDataManager;
import com.albetia.drivecoach.imp.OnOptionDialogClickListener;
import com.albetia.drivecoach.model.SystemMsgModel;
import com.albetia.drivecoach.utils.DialogUtils;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.albetia.hhbaseutils.view.swipe.SwipeMenu;
import com.albetia.hhbaseutils.view.swipe.SwipeMenuCreator;
import com.albetia.hhbaseutils.view.swipe.SwipeMenuItem;
import com.albetia.hhbaseutils.view.swipe.SwipeRefreshListView;

import java.util.List;

/**
 * Description : 系统消息
 */
public class SystemMsgActivity extends HHBaseListViewActivity<SystemMsgModel> {
	/**
	 * Tag for delete results; processHandlerMsg calls super first, so the base class also sees
	 * these messages.
	 */
	private final int DEL_MSG = 10;
	private SystemAdapter adapter;
	/**
	 * Empty until loadActivityInfo reads it; both page loads and deletes send it.
	 */
	private String userId = "";

	@Override
	protected void loadActivityInfo() {
		setPageTitle(R.string.system_msg);
		userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
	}

	@Override
	public void initValues() {
		super.initValues();
		((HHDefaultTopViewManager) getTopManager().getAvailableManager()).setTopLineHeight(0);
		// The creator adds one red delete item to each row's swipe menu.
		getPageListView().setMenuCreator(new SwipeMenuCreator() {
			@Override
			public boolean create(SwipeMenu menu, int position) {
				// 创建一个菜单
				SwipeMenuItem deleteItem = new SwipeMenuItem(getPageContext());
				// 90 dp is converted to pixels, so the button has the same physical width on every
				// screen density.
				deleteItem.setWidth(HHDensityUtils.dip2px(getPageContext(), 90));
				deleteItem.setBackground(R.color.red);
				deleteItem.setTitle(R.string.delete);
				deleteItem.setTitleColor(getResources().getColor(R.color.white));
				deleteItem.setTitleSize(18);
				// 向这个条目菜单中添加菜单项
				menu.addMenuItem(deleteItem);
				return true;
			}
		});
	}

	@Override
	public void initListeners() {
		super.initListeners();
		// 设置菜单点击事件
		getPageListView().setOnMenuItemClickListener(new SwipeRefreshListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				// position is final so the confirm listener can still pass it to deleteItem after
				// the dialog closes.
				DialogUtils.showOptionDialog(getPageContext(), getString(R.string.delete_system_msg),
						new OnOptionDialogClickListener() {

							@Override
							public void onClick(Dialog dialog, View contentView) {
								dialog.dismiss();
								deleteItem(position);
							}
						}, new OnOptionDialogClickListener() {
							@Override
							public void onClick(Dialog dialog, View contentView) {
								dialog.dismiss();
							}
						}, true);
				return false;
			}

		});
	}

	/**
	 * Request code that lets onActivityResult recognise results coming back from the detail
	 * screen.
	 */
	private final int START_TO_DETAIL = 11;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Skips header views and anything past the data rows. Example: with one header and five
		// items, positions 1 to 5 map to indexes 0 to 4, while positions 0 and 6 are ignored.
		if (position >= getPageListView().getHeaderViewsCount()
				&& position <= (getPageListView().getHeaderViewsCount() + getPageDataList().size() - 1)) {
			int posi = position - getPageListView().getHeaderViewsCount();
			Intent intent = new Intent(getPageContext(), SystemMsgDetailActivity.class);
			intent.putExtra("system_id", getPageDataList().get(posi).getSystem_id());
			// The index goes to the detail screen and comes back, so onActivityResult knows which
			// row to update.
			intent.putExtra("posi", posi);
			startActivityForResult(intent, START_TO_DETAIL);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The detail screen sets RESULT_OK on both of its back paths, so every opened message gets
		// marked.
		if (requestCode == START_TO_DETAIL && resultCode == RESULT_OK) {
			// Falls back to index 0 if the extra is missing.
			getPageDataList().get(data.getIntExtra("posi", 0)).setState("2");
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected List<SystemMsgModel> getListDataInThread(int pageIndex) {
		// pageIndex comes from the base class; the list is parsed from "result", and "code" holds
		// the status.
		String systemMsg = SystemDataManager.getSystemMsg(pageIndex, userId);
		return HHModelUtils.getModelList("code", "result", SystemMsgModel.class, systemMsg,
				true);
	}

	private void deleteItem(final int posi) {
		// The dialog is dismissed in processHandlerMsg when the DEL_MSG message arrives.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);

		new Thread(new Runnable() {
			@Override
			public void run() {
				// The worker reads the row by index, and arg2 carries the same index back, so that
				// row is the one removed on success.
				String json = SystemDataManager.delMsg(getPageDataList().get(posi).getSystem_id(), userId);
				int responseCode = JsonParse.getResponseCode(json);
				Message msg = getNewHandlerMessage();
				msg.what = DEL_MSG;
				msg.arg1 = responseCode;
				msg.arg2 = posi;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	protected BaseAdapter instanceAdapter(List<SystemMsgModel> list) {
		// Kept in a field so later changes to the shared list can be shown with
		// notifyDataSetChanged.
		adapter = new SystemAdapter(getPageContext(), list);
		return adapter;
	}

	@Override
	protected int getPageSize() {
		return 30;
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		if (msg.what == DEL_MSG) {
			HHTipUtils.getInstance().dismissProgressDialog();
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
				break;
			case 100:
				// arg2 is an int, so this removes by index. When the last row goes, the state
				// switches to NODATA and the method returns early without notifyDataSetChanged.
				getPageDataList().remove(msg.arg2);
				if (getPageDataList().size() == 0) {
					changeLoadState(HHLoadState.NODATA);
                    return;
				}
				adapter.notifyDataSetChanged();
				break;
			// Any code other than -1 and 100 shows the delete failure toast and keeps the row.
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.del_fa);
				break;
			}
		}
	}
}
