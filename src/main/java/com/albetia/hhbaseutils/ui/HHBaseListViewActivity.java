package com.albetia.hhbaseutils.ui;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivecoach.R;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.view.swipe.SwipeRefreshListView;

import java.util.List;

/**
 * 分页列表的Activity(列表可以侧滑出菜单)，分页见HHListPager
 */
public abstract class HHBaseListViewActivity<T> extends HHBaseDataActivity implements
		AdapterView.OnItemClickListener {
	private SwipeRefreshListView listView;
	private final HHListPager<T> pager = new HHListPager<T>(getHandler()) {
		@Override
		protected List<T> getListDataInThread(int pageIndex) {
			return HHBaseListViewActivity.this.getListDataInThread(pageIndex);
		}

		@Override
		protected BaseAdapter instanceAdapter(List<T> list) {
			return HHBaseListViewActivity.this.instanceAdapter(list);
		}

		@Override
		protected int getPageSize() {
			return HHBaseListViewActivity.this.getPageSize();
		}

		@Override
		protected void changeLoadState(HHLoadState state) {
			HHBaseListViewActivity.this.changeLoadState(state);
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
		listView = (SwipeRefreshListView) View.inflate(getPageContext(), R.layout.hh_view_swipe_list, null);
		pager.setListView(listView, this);
		return listView;
	}

	@Override
	public void initValues() {
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void processHandlerMsg(Message msg) {
		pager.onListMessage(msg);
	}

	public SwipeRefreshListView getPageListView() {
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

	public void onRefresh() {
		setPageIndex(1);
		onPageLoad();
	}
}
