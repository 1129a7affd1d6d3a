/*
 * Paged list fragment: initOnCreate calls loadActivityInfo and returns false, so the page enters
 * LOADING and onPageLoad asks the HHListPager to load. The pager calls back here for data,
 * adapter, page size and state changes, and its results come back through the fragment's handler
 * to pager.onListMessage. initView creates the list and attaches it to the pager.
 */
package com.albetia.hhbaseutils.frag;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivecoach.R;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHListPager;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;

import java.util.List;

/**
 * 分页列表的Fragment(列表可以下拉刷新)，分页见HHListPager
 */
public abstract class HHBaseRefreshListViewFragment<T> extends HHBaseDataFragment implements
		AdapterView.OnItemClickListener, HHRefreshListView.OnRefreshListener {
	private HHRefreshListView listView;
	/**
	 * Field initializers run after the superclass constructor, so getHandler() already returns the
	 * base fragment's handler here.
	 */
	private final HHListPager<T> pager = new HHListPager<T>(getHandler()) {
		@Override
		protected List<T> getListDataInThread(int pageIndex) {
			return HHBaseRefreshListViewFragment.this.getListDataInThread(pageIndex);
		}

		@Override
		protected BaseAdapter instanceAdapter(List<T> list) {
			return HHBaseRefreshListViewFragment.this.instanceAdapter(list);
		}

		@Override
		protected int getPageSize() {
			return HHBaseRefreshListViewFragment.this.getPageSize();
		}

		@Override
		protected void changeLoadState(HHLoadState state) {
			HHBaseRefreshListViewFragment.this.changeLoadState(state);
		}
	};

	/**
	 * 在第一次加载前调用，设置标题等
	 */
	protected abstract void loadActivityInfo();

	/**
	 * 子线程中调用，null表示网络失败
	 */
	protected abstract List<T> getListDataInThread(int pageIndex);

	protected abstract BaseAdapter instanceAdapter(List<T> list);

	/**
	 * 每页条数，小于等于0表示不分页
	 */
	protected abstract int getPageSize();

	@Override
	public boolean initOnCreate() {
		loadActivityInfo();
		return false;
	}

	@Override
	public void onPageLoad() {
		pager.load();
	}

	@Override
	public View initView() {
		listView = newListView();
		pager.setListView(listView, this);
		return listView;
	}

	/**
	 * 列表控件，可下拉刷新
	 */
	protected HHRefreshListView newListView() {
		HHRefreshListView view = (HHRefreshListView) View.inflate(getPageContext(), R.layout.hh_view_refresh_list, null);
		view.setOnRefreshListener(this);
		return view;
	}

	@Override
	public void initValues() {
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Every handler message of this fragment goes to the pager, so an override must still pass
		// list messages on.
		pager.onListMessage(msg);
	}

	public HHRefreshListView getPageListView() {
		return listView;
	}

	public List<T> getPageDataList() {
		return pager.getDataList();
	}

	public int getPageIndex() {
		return pager.getPageIndex();
	}

	public void setPageIndex(int pageIndex) {
		pager.setPageIndex(pageIndex);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh sets the page index back to 1 first, so the reload begins from the first
		// page.
		setPageIndex(1);
		onPageLoad();
	}
}
