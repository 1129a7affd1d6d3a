/*
 * Checks the paging of HHBaseRefreshListViewActivity with a subclass that reads rows from the
 * static PAGES map and uses a page size of 3. Page data is fetched off the main thread, and
 * message 1000 reaches processHandlerMsg once a load has been handled; the subclass counts these
 * messages. waitForLoaded sleeps and idles the main looper until that count arrives. The tests
 * then read the list rows, the page index and the requested pages to cover an empty first page, a
 * full page followed by a short one, and a null page.
 */
package com.albetia.hhbaseutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表分页：第一页为空显示无数据，整页时滑到底部加载下一页，不满一页结束，null显示失败
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HHBaseRefreshListViewActivityTest {
	/** 每个测试的页面数据，页码→该页的行(null表示网络失败) */
	static final Map<Integer, List<String>> PAGES = new HashMap<Integer, List<String>>();

	public static class ListActivity extends HHBaseRefreshListViewActivity<String> {
		/**
		 * Records each pageIndex the base class asks for, in order, so a test can show that no
		 * page after the short one was fetched.
		 */
		final List<Integer> requestedPages = new ArrayList<Integer>();
		int loadedCount;

		@Override
		protected void loadActivityInfo() {
		}

		@Override
		protected List<String> getListDataInThread(int pageIndex) {
			requestedPages.add(pageIndex);
			// A page missing from PAGES gives null, which the base class shows as a network
			// failure; an empty list means the page has no rows.
			return PAGES.get(pageIndex);
		}

		@Override
		protected BaseAdapter instanceAdapter(List<String> list) {
			return new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
		}

		@Override
		protected int getPageSize() {
			return 3;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}

		@Override
		public void processHandlerMsg(Message msg) {
			super.processHandlerMsg(msg);
			// The count rises only after super has handled the message, so a test never sees
			// loadedCount ahead of the applied data.
			if (msg.what == 1000) {
				loadedCount++;
			}
		}
	}

	private ListActivity start() {
		// setup() starts the load of page 1; the wait makes sure that page has been applied before
		// any test reads the list.
		ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().get();
		waitForLoaded(activity, 1);
		return activity;
	}

	/** 等子线程取完数据、主线程处理完第count次的加载消息 */
	private void waitForLoaded(ListActivity activity, int count) {
		// Gives up after 200 rounds of 10 ms, about two seconds, and the assertion below then
		// fails; each round idles the main looper so the posted message can be handled.
		for (int i = 0; i < 200 && activity.loadedCount < count; i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(count, activity.loadedCount);
	}

	private String stateText(ListActivity activity) {
		return ((TextView) activity.findViewById(R.id.hh_tv_load_state)).getText().toString();
	}

	private int rowCount(ListActivity activity) {
		HHRefreshListView listView = activity.getPageListView();
		// getCount includes header and footer views, so they are subtracted to count data rows
		// only; after page 1 this leaves 3.
		return listView.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
	}

	private void scrollToEnd(ListActivity activity) {
		// Selecting the last position moves the list to its end. The idle lets that settle before
		// the idle scroll state is reported, which is what asks for the next page.
		activity.getPageListView().setSelection(activity.getPageListView().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		activity.getPageListView().onScrollStateChanged(activity.getPageListView(),
				AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void emptyFirstPageShowsNoData() {
		// PAGES is static and shared by every test, so each test clears it before filling in its
		// own pages.
		PAGES.clear();
		PAGES.put(1, new ArrayList<String>());
		ListActivity activity = start();

		assertEquals(activity.getString(R.string.hh_no_data), stateText(activity));
		// With no rows the list view is never created, so getPageListView gives null.
		assertNull(activity.getPageListView());
		assertTrue(activity.getPageDataList().isEmpty());
	}

	@Test
	public void fullPageLoadsTheNextAtTheEndAndAShortPageEnds() {
		PAGES.clear();
		PAGES.put(1, Arrays.asList("a", "b", "c"));
		PAGES.put(2, Arrays.asList("d"));
		PAGES.put(3, Arrays.asList("e"));
		ListActivity activity = start();
		assertEquals(Arrays.asList("a", "b", "c"), activity.getPageDataList());
		assertEquals(3, rowCount(activity));

		// Page 1 has three rows, equal to getPageSize, so reaching the end requests page 2.
		scrollToEnd(activity);
		waitForLoaded(activity, 2);
		assertEquals(Arrays.asList("a", "b", "c", "d"), activity.getPageDataList());
		assertEquals(4, rowCount(activity));
		assertEquals(2, activity.getPageIndex());

		// Page 2 has one row, fewer than 3, so it is the last page. Scrolling again fetches
		// nothing, the index stays 2 and page 3 is never requested.
		scrollToEnd(activity);
		assertEquals(2, activity.getPageIndex());
		assertEquals(Arrays.asList(1, 2), activity.requestedPages);
	}

	@Test
	public void nullFirstPageShowsFailed() {
		PAGES.clear();
		// With PAGES empty, page 1 comes back null and the network-error text is shown.
		ListActivity activity = start();

		assertEquals(activity.getString(R.string.hh_net_error), stateText(activity));
		assertNull(activity.getPageListView());
	}
}
