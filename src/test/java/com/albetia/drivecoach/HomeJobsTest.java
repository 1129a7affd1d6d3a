/*
 * Drives the home area of the app from a signed-in start: each test gets the main screen from
 * home(), acts on real views, and checks what is shown, which screens get started and, for
 * messages, the rows held in backend. Helpers read list rows from the adapter, find views by text
 * or by type, swipe a row with made-up touches and tap the banner page on screen. Robolectric's
 * main looper runs only when idled by hand, so any step that posts work is followed by idle(),
 * idleFor() or waitUntil before its outcome is checked.
 */
package com.albetia.drivecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.albetia.drivecoach.frgment.MallMainFragment;
import com.albetia.drivecoach.frgment.UserFragment;
import com.albetia.drivecoach.ui.CoachDetailActivity;
import com.albetia.drivecoach.ui.CommentReceivedActivity;
import com.albetia.drivecoach.ui.MainActivity;
import com.albetia.drivecoach.ui.MallGoodsDetailsActivity;
import com.albetia.drivecoach.ui.SystemMsgActivity;
import com.albetia.drivecoach.ui.TeachingRanklistActivity;
import com.albetia.drivecoach.ui.TopicDetailActivity;
import com.albetia.drivecoach.ui.WebViewHelperActivity;
import com.albetia.hhbaseutils.view.swipe.SwipeRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home area's jobs J09–J13, driven from a signed-in start through the screens. */
public class HomeJobsTest extends AppTestBase {

	/** J09: the signed-in start shows the home tab with adverts, their dots and auto-scroll, the ranking and the unread dot. */
	@Test
	public void homePageShowsAdvertsRankingAndUnreadDotAndSwitchesTabs() throws Exception {
		MainActivity main = home();
		ViewPager banner = (ViewPager) main.findViewById(R.id.viewpager);
		ViewGroup dots = (ViewGroup) main.findViewById(R.id.scv_view_posi);

		assertEquals(View.VISIBLE, main.findViewById(R.id.img_main_unred).getVisibility());
		// Four advert pages and four dot children: one dot per page.
		assertEquals(4, banner.getAdapter().getCount());
		assertEquals(4, dots.getChildCount());
		// Advancing the paused main looper by 3000 ms of virtual time lets the banner's timed
		// auto-scroll run, so it moves from page 0 to page 1. The dot at index 1 then carries the
		// white 0xFFFFFFFF fill.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(1, banner.getCurrentItem());
		assertEquals(0xFFFFFFFF, ((GradientDrawable) dots.getChildAt(1).getBackground()).getColor().getDefaultColor());
		// rowTexts builds rows from the adapter rather than reading laid-out children, so rows
		// below the visible area count too. The home list holds five coaches; the full ranking in
		// J11 holds six.
		assertEquals(List.of("张教练", "王教练", "刘教练", "陈教练", "赵教练"), rowTexts((ListView) main.findViewById(R.id.lv_main), R.id.tv_main_name));

		// The bottom tabs are the first RadioGroup met under the decor view; children 1 and 2 are
		// the second and third tabs.
		RadioGroup tabs = find(main.getWindow().getDecorView(), RadioGroup.class);
		tabs.getChildAt(1).performClick();
		// The tab click posts its fragment change, so the looper is idled before asking which
		// fragment is visible.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(main) instanceof MallMainFragment);
		tabs.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(main) instanceof UserFragment);

		// The first back press only shows the exit hint and leaves the activity running. The
		// second press follows with no looper time passed in between, and it finishes the
		// activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(main.getString(R.string.eixt_soft), latestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	/** J10: web adverts open their link, topic and goods adverts their screens. */
	@Test
	public void advertTapsOpenTheirPageOrScreen() throws Exception {
		MainActivity main = home();
		ViewPager banner = (ViewPager) main.findViewById(R.id.viewpager);

		// Each advert's intent is checked before anything is launched; tapAdvert leaves the intent
		// unstarted.
		Intent web = tapAdvert(main, banner, 0);
		assertEquals(WebViewHelperActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://api.service.example/page/advert_spring.html", web.getStringExtra("url"));
		assertEquals("春季学车季，推荐学员享优惠", web.getStringExtra("title"));
		// open launches the intent so the page's WebView can be asked which url it was told to
		// load.
		Activity page = open(web);
		assertEquals("http://api.service.example/page/advert_spring.html",
				shadowOf((WebView) page.findViewById(R.id.wv_helper)).getLastLoadedUrl());
		// Position 1 is also a web advert; only its url is checked.
		assertEquals("http://api.service.example/page/advert_rules.html", tapAdvert(main, banner, 1).getStringExtra("url"));
		Intent topic = tapAdvert(main, banner, 2);
		assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("1", topic.getStringExtra("topicId"));
		Intent goods = tapAdvert(main, banner, 3);
		assertEquals(MallGoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("2", goods.getStringExtra("goodsId"));
	}

	/** J11: the ranking lists every approved coach; a coach's page shows scores as stars, comments, call and more. */
	@Test
	public void rankingOpensCoachProfileWithStarsCommentsCallAndMore() throws Exception {
		MainActivity main = home();
		ListView homeList = (ListView) main.findViewById(R.id.lv_main);
		// Item positions count header views, so headers + 1 is the second data row. The intent it
		// starts carries "101" as its "id" extra.
		homeList.performItemClick(null, homeList.getHeaderViewsCount() + 1, 0);
		assertEquals("101", nextStarted(main).getStringExtra("id"));
		// The ranking screen loads its list asynchronously, so waitUntil polls until the list
		// exists and has an adapter.
		main.findViewById(R.id.tv_main_order).performClick();
		TeachingRanklistActivity ranking = (TeachingRanklistActivity) open(nextStarted(main));
		waitUntil(() -> ranking.getPageListView() != null && ranking.getPageListView().getAdapter() != null);
		assertEquals(List.of("张教练", "王教练", "刘教练", "陈教练", "赵教练", "孙教练"),
				rowTexts(ranking.getPageListView(), R.id.tv_main_name));

		// The header count alone gives the first data row of the ranking.
		ranking.getPageListView().performItemClick(null, ranking.getPageListView().getHeaderViewsCount(), 0);
		Intent detail = nextStarted(ranking);
		assertEquals(CoachDetailActivity.class.getName(), detail.getComponent().getClassName());
		Activity coach = open(detail);
		// The coach screen fills its views after its data arrives, so the test waits for the name
		// view before reading any text.
		waitUntil(() -> coach.findViewById(R.id.tv_coach_detail_name) != null);
		assertEquals("张教练", text(coach, R.id.tv_coach_detail_name));
		assertEquals("评分：4.8", text(coach, R.id.tv_coach_detail_score));
		assertEquals("教学科目：科目二", text(coach, R.id.tv_coach_detail_poject));
		assertEquals("学员评价（2）", text(coach, R.id.tv_coach_detail_commnet));
		// stars reads the drawable at the right of each score text. The service score maps to the
		// five-star drawable and the teaching score to the four-star one.
		assertEquals(R.drawable.diary_score5, stars(coach, R.id.tv_coach_detail_service));
		assertEquals(R.drawable.diary_score4, stars(coach, R.id.tv_coach_detail_teaching));
		assertEquals(List.of("周子涵", "吴佳琪"), rowTexts((ListView) coach.findViewById(R.id.lv_coach_detail), R.id.tv_idhc_name));

		// The call button starts ACTION_DIAL with a tel: uri, which only opens the dialler and
		// places no call.
		coach.findViewById(R.id.tv_coach_detail_call).performClick();
		Intent call = nextStarted(coach);
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:13700000301", call.getDataString());
		// The more link starts the comment list with a title built from the coach's name. That
		// list shows the same two comments as the coach page.
		coach.findViewById(R.id.tv_coach_detail_more).performClick();
		Intent more = nextStarted(coach);
		assertEquals("张教练的评价", more.getStringExtra("title"));
		CommentReceivedActivity comments = (CommentReceivedActivity) open(more);
		waitUntil(() -> comments.getPageListView() != null && comments.getPageListView().getAdapter() != null);
		assertEquals(List.of("周子涵", "吴佳琪"), rowTexts(comments.getPageListView(), R.id.tv_idhc_name));
	}

	/** J12: the coach's own comments: averages with their bars and the list. */
	@Test
	public void receivedCommentsShowAveragesBarsAndList() throws Exception {
		MainActivity main = home();
		main.findViewById(R.id.tv_main_menu3).performClick();
		CommentReceivedActivity comments = (CommentReceivedActivity) open(nextStarted(main));
		waitUntil(() -> comments.findViewById(R.id.tv_hdhc_avg_score) != null);

		// Four comments average 4.3. The rating bar is compared within 0.05 because it holds a
		// float.
		assertEquals("4.3", text(comments, R.id.tv_hdhc_avg_score));
		assertEquals("共4条评价", text(comments, R.id.tv_hdhc_comment_num));
		assertEquals(4.3f, ((RatingBar) comments.findViewById(R.id.rat_hdhc_avg_score)).getRating(), 0.05f);
		assertEquals("4.5", text(comments, R.id.tv_hdhc_service_score));
		assertEquals("4.0", text(comments, R.id.tv_hdhc_doctor_score));
		// The bars hold ten times their score: 4.5 gives 45 and 4.0 gives 40.
		assertEquals(45, ((ProgressBar) comments.findViewById(R.id.pb_hdhc_service_score)).getProgress());
		assertEquals(40, ((ProgressBar) comments.findViewById(R.id.pb_hdhc_doctor_score)).getProgress());
		assertEquals(List.of("张小明", "陈志强", "刘晓燕", "赵雨婷"), rowTexts(comments.getPageListView(), R.id.tv_idhc_name));
	}

	/**
	 * J13: the home bell lists the messages; opening one marks it read; a swiped one is deleted after
	 * confirmation; with none unread the home page's dot goes.
	 */
	@Test
	public void systemMessagesReadAndSwipeDeleteClearTheHomeDot() throws Exception {
		MainActivity main = home();
		// The bell area opens the message list. Its intent is kept so the list's result can be
		// handed back to main at the end.
		main.findViewById(R.id.fl_mian_unread).performClick();
		Intent listIntent = nextStarted(main);
		SystemMsgActivity messages = (SystemMsgActivity) open(listIntent);
		waitUntil(() -> messages.getPageListView() != null && messages.getPageListView().getAdapter() != null);
		SwipeRefreshListView list = messages.getPageListView();
		assertEquals(List.of("春节期间预约安排", "积分商城上新", "审核通过通知", "提现到账提醒"), rowTexts(list, R.id.tv_system_title));
		// The list starts with two unread messages and two read ones.
		assertEquals(List.of("未读", "未读", "已读", "已读"), rowTexts(list, R.id.tv_system_msg_state));

		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		// The list starts the detail for a result, so the intent comes from the for-result queue
		// and is needed again to route the result back.
		Intent detailIntent = shadowOf(messages).getNextStartedActivityForResult().intent;
		Activity detail = open(detailIntent);
		waitUntil(() -> detail.findViewById(R.id.tv_system_msg_title) != null);
		assertEquals("春节期间预约安排", text(detail, R.id.tv_system_msg_title));
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Robolectric does not return a finished activity's result on its own, so the detail's
		// code and intent are passed to the list with receiveResult. That call is what turns the
		// first row to read.
		shadowOf(messages).receiveResult(detailIntent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertEquals(List.of("已读", "未读", "已读", "已读"), rowTexts(list, R.id.tv_system_msg_state));
		// The backend row is checked as well, which shows the state change reached the backend and
		// not only the screen.
		assertEquals("2", backend.find("system_msgs", "system_id", "1").getString("state"));

		// Row 1 is the second message, which is still unread.
		View row = swipe(list, 1);
		assertTrue(row.getScrollX() > 0);
		find(row, "删除").performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(messages.getString(R.string.delete_system_msg), text(confirm.findViewById(R.id.tv_dialog_msg)));
		// Cancelling must leave all four of user 101's messages in backend.
		confirm.findViewById(R.id.tv_dialog_cancel).performClick();
		assertEquals(4, backend.select("system_msgs", "user_id", "101").length());
		// The row is swiped again and this time confirmed. The list reloads to three rows, and
		// system_id 2 is gone from backend.
		find(swipe(list, 1), "删除").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
		waitUntil(() -> messages.getPageDataList().size() == 3);
		assertEquals(List.of("春节期间预约安排", "审核通过通知", "提现到账提醒"), rowTexts(list, R.id.tv_system_title));
		assertEquals(null, backend.find("system_msgs", "system_id", "2"));

		// Reading the first message and deleting the second left no unread messages. Main only
		// learns this when it gets the list's result, so the dot stays until then.
		assertEquals(View.VISIBLE, main.findViewById(R.id.img_main_unred).getVisibility());
		shadowOf(main).receiveResult(listIntent, Activity.RESULT_CANCELED, null);
		waitUntil(() -> main.findViewById(R.id.img_main_unred).getVisibility() == View.GONE);
	}

	/** Signs the seeded coach in, starts the app and waits for the home page's data. */
	private MainActivity home() throws Exception {
		// Signing in before launch makes the start flow land on MainActivity; logged out, it lands
		// on login, as J01 shows.
		signIn();
		MainActivity main = (MainActivity) follow(launchApp());
		// The home list gets its adapter only once the home data has arrived, so this wait covers
		// the ranking rows, the banner and the unread dot alike.
		waitUntil(() -> main.findViewById(R.id.lv_main) != null
				&& ((ListView) main.findViewById(R.id.lv_main)).getAdapter() != null);
		return main;
	}

	private static Fragment shown(MainActivity main) {
		// Returns the first visible fragment in the manager's order, or null if none is visible.
		// Tabs not on show stay in the manager but are not visible.
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment.isVisible()) {
				return fragment;
			}
		}
		return null;
	}

	/** Shows advert position in the banner, taps the page shown and answers what it started. */
	private static Intent tapAdvert(MainActivity main, ViewPager banner, int position) {
		// Without smooth scrolling the page changes at once, and idling lets the pager lay out the
		// pages around it.
		banner.setCurrentItem(position, false);
		shadowOf(Looper.getMainLooper()).idle();
		// The pager keeps neighbouring pages as children too. Only the page whose left edge equals
		// the pager's scrollX is on screen, and only that page is clicked.
		for (int i = 0; i < banner.getChildCount(); i++) {
			if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
				banner.getChildAt(i).performClick();
			}
		}
		return nextStarted(main);
	}

	/** The text of view id in each data row of list (headers and footers left out). */
	private static List<String> rowTexts(ListView list, int id) {
		ListAdapter adapter = list.getAdapter();
		List<String> texts = new ArrayList<String>();
		// For example, one header, five coaches and one footer give a count of 7, so i runs from 1
		// to 5. getView gets a null convertView, so each row is built fresh.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}


	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** The resource of the star drawable at the right of view id. */
	private static int stars(Activity activity, int id) {
		// Index 2 of getCompoundDrawables is the right-hand drawable. The shadow reports the
		// resource it was created from, so callers compare against R.drawable ids.
		return shadowOf(((TextView) activity.findViewById(id)).getCompoundDrawables()[2]).getCreatedFromResId();
	}

	/** Swipes the data row at position to the left with the finger, as to show its menu; answers the row. */
	private static View swipe(ListView list, int position) {
		// Idling first lets the list lay out its rows before one is picked.
		shadowOf(Looper.getMainLooper()).idle();
		// Turns a data position into a child index. With one header, position 1 and first visible
		// position 0, this gives child 2.
		View row = list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
		// The finger goes down at the row's middle height, 10 px inside the list's right edge.
		float y = row.getTop() + row.getHeight() / 2f;
		float x = list.getWidth() - 10;
		long time = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves of 60 px, 10 ms apart, followed by the up 600 px left of the start at 120 ms.
		// This makes a long, quick leftward drag across the row.
		for (int step = 1; step <= 10; step++) {
			list.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x - step * 60, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x - 600, y, 0));
		// Idling again lets the row's scroll settle, so the caller can read getScrollX.
		shadowOf(Looper.getMainLooper()).idle();
		return row;
	}

	/** The view under root showing text. */
	private static View find(View root, String text) {
		// Searches depth-first and returns the first match in child order, the root itself
		// included, or null if no descendant shows the text.
		if (root instanceof TextView && text.equals(text(root))) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static <T extends View> T find(View view, Class<T> type) {
		// Same depth-first search as the text version, matching by class; the view itself can be
		// the match, and the result is null if nothing matches.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
