/*
 * Shows the search history for one search kind (the "type" extra, default 1) in a grid and hands a
 * chosen or newly entered keyword back to the caller as the "key" result extra. Each database
 * read, insert or delete runs on a new worker thread, which then posts a message.
 * processHandlerMsg applies that message to the shared list, the adapter and the root view's
 * visibility. The history is reloaded on every onResume, and item clicks and deletes index into
 * that loaded list. An entered keyword is stored first, and the page finishes only when the
 * insert's message arrives.
 */
package com.albetia.drivecoach.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.KeyWordsSearchAdapter;
import com.albetia.drivecoach.db.DBManager;
import com.albetia.drivecoach.imp.OnOptionDialogClickListener;
import com.albetia.drivecoach.model.KeyWordsModel;
import com.albetia.drivecoach.utils.DialogUtils;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页---全局搜索关键字页面
 *
 */
public class KeyWordsActivity extends BaseSearchActivity
		implements AdapterView.OnItemClickListener, View.OnClickListener, AdapterView.OnItemLongClickListener {
	private GridView gridView;
	private TextView clearHistoryTextView;
	//界面几个状态判断
	private final int GET_SEARCH_LIST = 0, TO_SEARCH_RESULT = 1,
			DELETE_SEARCH_HISTORY = 2, DELETE_SINGLE_SEARCH_HISTORY = 3;
	// 传递过来区别是搜索哪个页面的标识符
	private int type = 1;
	// 搜索内容线路
	private List<KeyWordsModel> list;
	private KeyWordsSearchAdapter adapter;
	/**
	 * Root of the inflated page; set GONE whenever the history turns out empty and VISIBLE when a
	 * load returns entries.
	 */
	private LinearLayout view;

	@Override
	public View initView() {
		view = (LinearLayout) View.inflate(getPageContext(), R.layout.activity_key_words_search, null);
		gridView = HHViewHelper.getViewByID(view,R.id.gv_search_words);
		clearHistoryTextView = HHViewHelper.getViewByID(view,R.id.tv_clear);
		return view;
	}
	
	@Override
	public void initValues() {
		// The type value selects which history rows are read, inserted and cleared for the whole
		// page; it falls back to 1 when the extra is absent.
		type = getIntent().getIntExtra("type", 1);
		super.initValues();
		// The soft keyboard is requested for the search box about 200 ms after setup, from the
		// Timer's own thread rather than the UI thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getPageContext().getSystemService(getPageContext().INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(getSearchEditText(), 0);
			}
		}, 200);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here refreshes the grid each time the page comes back to the foreground, not
		// only on first creation.
		getSearchKeyWordsByType();
	}

	@Override
	public void initListeners() {
		gridView.setOnItemClickListener(this);
		clearHistoryTextView.setOnClickListener(this);
		gridView.setOnItemLongClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_clear:
			showDeleteDialog(0, DELETE_SEARCH_HISTORY);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HHSystemUtils.hideSystemKeyBoard(getPageContext(), view);
		// The grid position indexes list directly because the adapter was built from that same
		// list in processHandlerMsg.
		jumpActivityByType(list.get(position).getKeyWords());
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Passes 1, the single-entry kind that showDeleteDialog and its confirm handler check for.
		showDeleteDialog(position, 1);
		return true;
	}

	/**
	 * 显示是否清重提示框
	 * 
	 * @param position
	 *            要删除的单项条目的位置
	 * @param type
	 *            单项(1)还是整体(2)删除
	 */
	private void showDeleteDialog(final int position, final int type) {
		// For any kind other than 1 or DELETE_SEARCH_HISTORY (2) the dialog message stays empty
		// and confirming does nothing but dismiss.
		String msg = "";
		if (type == 1) {
			msg = getString(R.string.make_del);
		} else if (type == DELETE_SEARCH_HISTORY) {
			msg = getString(R.string.make_del_all);
		}
		DialogUtils.showOptionDialog(getPageContext(), msg, new OnOptionDialogClickListener() {

			@Override
			public void onClick(Dialog dialog, View view) {
				if (type == 1) {
					// The keyword is read from list when the user confirms, and the position
					// travels on so the handler can drop the same index.
					deleteSingleSearchHistory(position, list.get(position).getKeyWords());
				} else if (type == DELETE_SEARCH_HISTORY) {
					clearSearchHistory();
				}
				dialog.dismiss();
			}
		}, new OnOptionDialogClickListener() {

			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
			}
		}, true);
	}

	/**
	 * 根据搜索类型获取搜索的关健子
	 */
	private void getSearchKeyWordsByType() {
			// The worker replaces the list field, then posts GET_SEARCH_LIST so processHandlerMsg
			// builds the adapter only after the query has finished.
			new Thread(new Runnable() {

				@Override
				public void run() {
					// 根据type去查询数据库
						list = DBManager.getInstance(getPageContext()).getSearchHistoryList(type);
					sendHandlerMessage(GET_SEARCH_LIST);
				}
			}).start();
	}

	/**
	 * 把搜索历史保存到本地数据库
	 * @param keyWords
	 */
	private void addSearchKeysToDB(final String keyWords) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 添加记录到手机数据库，
				DBManager.getInstance(getPageContext()).addSearchHistory(keyWords, type);
				// The keyword rides in msg.obj to the handler, which passes it to
				// jumpActivityByType, so the result is returned only after the insert completes.
				Message msg = getNewHandlerMessage();
				msg.what = TO_SEARCH_RESULT;
				msg.obj = keyWords;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 清空搜索记录
	 */
	private void clearSearchHistory() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				DBManager.getInstance(getPageContext()).deleteSearchHistoryByType(type);
				sendHandlerMessage(DELETE_SEARCH_HISTORY);
			}
		}).start();
	}

	/**
	 * 删除单项搜索记录
	 * @param position
	 * @param keyWords
	 */
	private void deleteSingleSearchHistory(final int position,
			final String keyWords) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				DBManager.getInstance(getPageContext()).deleteSingleSearchHistoryByType(keyWords, type);
				Message msg = getNewHandlerMessage();
				msg.what = DELETE_SINGLE_SEARCH_HISTORY;
				// The database delete matches by keyword and type, while arg1 lets the handler
				// remove the same index from the in-memory list without a reload.
				msg.arg1 = position;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 根据不同的type跳转到不同的界面
	 * @param keyWords 搜索的关键字
	 */
	private void jumpActivityByType(final String keyWords) {
		// Only type 1 is handled; for any other type a selected or entered keyword leaves the page
		// open with no result set.
		switch (type) {
		case 1:
				Intent intent = new Intent();
				intent.putExtra("key", keyWords);
				setResult(RESULT_OK, intent);
				finish();
			break;
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The progress dialog is dismissed for every message, whichever case follows.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_SEARCH_LIST:
				if (list.size() != 0) {
					view.setVisibility(View.VISIBLE);
					// A new adapter is created on each load rather than refreshing the old one.
					adapter = new KeyWordsSearchAdapter(getPageContext(), list);
					gridView.setAdapter(adapter);
				} else {
					view.setVisibility(View.GONE);
				}
			break;
		case TO_SEARCH_RESULT:
			jumpActivityByType((String) msg.obj);
			break;
		case DELETE_SEARCH_HISTORY:
			view.setVisibility(View.GONE);
			list.clear();
			adapter.notifyDataSetChanged();
			break;
		case DELETE_SINGLE_SEARCH_HISTORY:
			// Example: deleting position 2 of 5 entries leaves 4 and refreshes the grid; deleting
			// the only entry leaves 0 and hides the page.
			list.remove(msg.arg1);
			if (list.size() != 0) {
				adapter.notifyDataSetChanged();
			} else {
				view.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	protected void doWhenEnter(String keyWords) {
		// A submitted keyword goes through the database insert first and is returned from the
		// TO_SEARCH_RESULT message.
		addSearchKeysToDB(keyWords);
	}
}
