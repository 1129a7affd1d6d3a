/*
 * Keeps one growing list that every page is appended to, and one adapter created on the first
 * non-empty result, so the adapter always sees that same list object. The page index is shared
 * between load-more, which increments it before loading, and callers that reset it to 1 to
 * refresh. onListMessage reads the index again when a result is handled, so it has to stay
 * unchanged while a load runs. Results are handled on the handler's thread, where the list and the
 * adapter are changed.
 */
package com.albetia.hhbaseutils.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivecoach.R;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表页面(Activity和Fragment)共用的分页加载：在子线程中取第pageIndex页，
 * 通过页面的Handler发送what=1000(obj=取到的列表)，页面在processHandlerMsg中交给onListMessage处理；
 * 取到整页时打开列表的加载更多，滑到底部时加载下一页
 */
public abstract class HHListPager<T> {
	/** 列表数据加载完成的消息 */
	public static final int MSG_LIST_LOADED = 1000;
	private final List<T> dataList = new ArrayList<T>();
	private final Handler handler;
	private int pageIndex = 1;
	private HHRefreshListView listView;
	private BaseAdapter adapter;

	public HHListPager(Handler handler) {
		this.handler = handler;
	}

	protected abstract List<T> getListDataInThread(int pageIndex);

	protected abstract BaseAdapter instanceAdapter(List<T> list);

	protected abstract int getPageSize();

	protected abstract void changeLoadState(HHLoadState state);

	/**
	 * 列表创建后调用一次：设置条目点击和加载更多
	 */
	public void setListView(HHRefreshListView listView, AdapterView.OnItemClickListener itemClickListener) {
		this.listView = listView;
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnLoadMoreListener(new HHRefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				pageIndex++;
				load();
			}
		});
	}

	public List<T> getDataList() {
		return dataList;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	/**
	 * 在子线程中加载第pageIndex页
	 */
	public void load() {
		// Copied before the thread starts, so the fetch asks for the page requested at this
		// moment.
		final int page = pageIndex;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The fetch runs off the calling thread; its result, null included, travels as the
				// message obj.
				handler.sendMessage(handler.obtainMessage(MSG_LIST_LOADED, getListDataInThread(page)));
			}
		}).start();
	}

	/**
	 * 处理加载完成的消息，其他消息忽略。null为网络失败，第一页为空为无数据，不满一页为最后一页
	 */
	@SuppressWarnings("unchecked")
	public void onListMessage(Message msg) {
		if (msg.what != MSG_LIST_LOADED) {
			return;
		}
		List<T> list = (List<T>) msg.obj;
		if (list == null && pageIndex == 1) {
			changeLoadState(HHLoadState.FAILED);
		} else if (list == null) {
			// A failed later page undoes the increment made by onLoadMore, so the next load-more
			// asks for the same page again: page 3 fails, the index drops back to 2, and the next
			// scroll loads 3.
			pageIndex--;
			HHTipUtils.getInstance().showToast(listView.getContext(), R.string.hh_net_error);
		} else if (list.isEmpty() && pageIndex == 1) {
			// An empty first page also clears rows left from before a refresh, and an existing
			// adapter is told about it.
			dataList.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			changeLoadState(HHLoadState.NODATA);
		} else {
			// Page 1 replaces the rows (first load or refresh); later pages append.
			if (pageIndex == 1) {
				dataList.clear();
			}
			dataList.addAll(list);
			changeLoadState(HHLoadState.SUCCESS);
			// The adapter is built once over dataList itself, so later changes only need
			// notifyDataSetChanged.
			if (adapter == null) {
				adapter = instanceAdapter(dataList);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			// Load-more stays on only after a full page. With a page size of 20, a page of 20 rows
			// enables it and a page of 13 disables it. An empty later page appends nothing and
			// disables it. A page size of 0 or less never enables it.
			listView.setLoadMoreEnabled(getPageSize() > 0 && list.size() >= getPageSize());
		}
		// Ends the pull-to-refresh or load-more indicator after every result.
		if (listView != null) {
			listView.onRefreshComplete();
		}
	}
}
