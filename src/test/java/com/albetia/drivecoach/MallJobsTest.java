/*
 * Drives the points mall through its screens: browsing and paging goods, daily sign-in and the
 * points history, goods detail and buying, paying, the order lists and the addresses. The backend
 * tables are JSON arrays, and backend.find hands back the live row: a test changes a coach or
 * order row mid-flow to make the next request fail or answer differently, and it reads the same
 * row later to see what a request changed. Helpers find views by their text, climb from such a
 * view to its list row, and confirm dialogs. Results of screens started for a result are passed
 * back by hand with receiveResult.
 */
package com.albetia.drivecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.albetia.drivecoach.frgment.MallMainFragment;
import com.albetia.drivecoach.frgment.MallOrderFragment;
import com.albetia.drivecoach.model.MallGoodsDetailModel;
import com.albetia.drivecoach.ui.MainActivity;
import com.albetia.drivecoach.ui.MallGoodsDetailsActivity;
import com.albetia.drivecoach.ui.MallOrderActivity;
import com.albetia.drivecoach.ui.MallOrderDetailActivity;
import com.albetia.drivecoach.ui.MallSureToOrderActivity;
import com.albetia.drivecoach.ui.MyPointsActivit;
import com.albetia.drivecoach.ui.MyPointsRuleListActivity;
import com.albetia.drivecoach.ui.WjhAddressAddActivity;
import com.albetia.drivecoach.ui.WjhAddressListActivity;
import com.albetia.drivecoach.ui.WjhChooseAreaActivity;
import com.albetia.drivecoach.ui.WjhPayActivity;
import com.albetia.drivecoach.view.SnapPageLayout;
import com.albetia.hhbaseutils.view.refreshlist.HHRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The points mall jobs J28–J35, driven through the screens against the backend stand-in. */
public class MallJobsTest extends AppTestBase {


	private static String str(int id, Object... args) {
		// Formats a string resource with args, so expected texts follow the app's own wording.
		return String.format(app().getString(id), args);
	}


	/** The first view under root whose text is text, or null. */
	private static View withText(View root, String text) {
		// Searches depth-first and returns the first match in child order, the root itself
		// included.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = withText(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static boolean shows(Activity activity, String text) {
		return withText(activity.getWindow().getDecorView(), text) != null;
	}

	/** The row of list that shows text. */
	private static View row(AdapterView<?> list, String text) {
		// Precondition: text is shown inside list. Otherwise withText returns null and the loop
		// throws. The loop climbs until the parent is the list itself, so the result is the row,
		// not the text view.
		View view = withText(list, text);
		while (view.getParent() != list) {
			view = (View) view.getParent();
		}
		return view;
	}

	/** The number of data rows list shows. */
	private static int rows(ListView list) {
		// For example, 3 orders with one header and one footer give a count of 5, and 5 − 1 − 1 =
		// 3.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static void clickRow(AdapterView<?> list, String text) {
		View row = row(list, text);
		// The position comes from the row view, so it already counts headers and the item click
		// lands on that row's data.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** Checks the message of the confirmation just shown and confirms it. */
	private static void confirm(String message) {
		// Takes the most recent dialog shown anywhere, so it must be called right after the click
		// that opens the confirmation.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(message, ((TextView) dialog.findViewById(R.id.tv_dialog_msg)).getText().toString());
		dialog.findViewById(R.id.tv_dialog_sure).performClick();
	}

	private static JSONObject coach() throws Exception {
		// The signed-in coach's row; its scores and study_hour fields are what sign-in, orders and
		// payments change.
		return backend.find("coaches", "user_id", "101");
	}

	private static JSONObject order(String id) throws Exception {
		return backend.find("exchange_orders", "exchange_record_id", id);
	}

	private static Activity openMall() throws Exception {
		// The mall tab is found by its label, the second entry of R.array.main, and clicked. The
		// goods grid then loads asynchronously, so the wait ends once it has an adapter.
		Activity main = open(new Intent(app(), MainActivity.class));
		withText(main.getWindow().getDecorView(), main.getResources().getStringArray(R.array.main)[1]).performClick();
		waitUntil(() -> main.findViewById(R.id.rcl_hx_mell) != null
				&& ((RecyclerView) main.findViewById(R.id.rcl_hx_mell)).getAdapter() != null);
		return main;
	}

	/** Opens the goods item, picks the way to pay in its buy window and opens the order screen. */
	private static Activity confirmOrder(String goodsId, int way) throws Exception {
		Activity detail = open(new Intent(app(), MallGoodsDetailsActivity.class).putExtra("goodsId", goodsId));
		waitUntil(() -> detail.findViewById(R.id.tv_mall_goods_detail_name) != null);
		detail.findViewById(R.id.tv_mall_goods_detail_buy).performClick();
		// The buy window is a PopupWindow, which Robolectric tracks on the application, not on the
		// activity.
		View window = shadowOf(app()).getLatestPopupWindow().getContentView();
		// way is the id of the radio button for paying by points or by hours.
		window.findViewById(way).performClick();
		window.findViewById(R.id.tv_mall_goods_buy_sure).performClick();
		// follow takes the screen the buy window started.
		Activity order = follow(detail);
		waitUntil(() -> order.findViewById(R.id.tv_mall_goods_buy_sure) != null);
		return order;
	}

	private static WjhPayActivity openPay(String orderSn) throws Exception {
		// Opens the pay screen directly for an existing order. The extras match what the order
		// list sends for an unpaid order, as J34 checks.
		Activity pay = open(new Intent(app(), WjhPayActivity.class).putExtra("payMark", "4")
				.putExtra("goodsPoints", "1200").putExtra("orderSn", orderSn));
		waitUntil(() -> pay.findViewById(R.id.tv_pay_sure) != null);
		return (WjhPayActivity) pay;
	}

	/** Adds goods 7 to 31 to the seed's six: a full first page and one goods item on the second. */
	private static JSONArray addGoods() throws Exception {
		JSONArray goods = backend.table("point_goods");
		for (int id = 7; id <= 31; id++) {
			// Each copy is parsed afresh from row 0's JSON text, so renaming a copy leaves row 0
			// alone. Ids 7 to 31 add 25 goods to the seed's 6, making 31.
			goods.put(new JSONObject(goods.getJSONObject(0).toString()).put("point_goods_id", String.valueOf(id))
					.put("point_goods_name", "商品" + id));
		}
		return goods;
	}

	/** Whether the grid has laid out the card at position with the title. */
	private static boolean card(RecyclerView grid, int position, String title) {
		// A view holder exists only for a laid-out position, so this stays false until scrolling
		// has brought the card into view.
		RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
		return holder != null && withText(holder.itemView, title) != null;
	}

	@Test
	public void j28BrowseMallInTwoColumnsWithPaging() throws Exception {
		signIn();
		JSONArray goods = addGoods();
		Activity main = openMall();
		RecyclerView grid = main.findViewById(R.id.rcl_hx_mell);
		// Two columns, and a two-page pager sits in the grid's first item.
		assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
		assertEquals(2, ((ViewPager) grid.findViewById(R.id.viewpager)).getAdapter().getCount());
		// One leading item, 30 goods of the first page, and one trailing item make 32.
		assertEquals(1 + 30 + 1, grid.getAdapter().getItemCount());
		View card = grid.findViewHolderForAdapterPosition(1).itemView;
		assertEquals("驾考科目一题库精编", ((TextView) card.findViewById(R.id.tv_mall_title)).getText().toString());
		assertEquals("500积分", ((TextView) card.findViewById(R.id.tv_mall_need_points)).getText().toString());

		// Scrolling far past the end asks for the second page. Once it arrives, goods 31 sits at
		// position 31 and the count is 1 + 31 with no trailing item.
		grid.scrollBy(0, 100000);
		waitUntil(() -> card(grid, 31, "商品31"));
		assertEquals(1 + 31, grid.getAdapter().getItemCount());
		// Renaming the live first goods row, then calling the fragment's onRefresh, shows that a
		// refresh reloads page one from the backend.
		goods.getJSONObject(0).put("point_goods_name", "驾考题库第二版");
		for (Fragment fragment : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
			if (fragment instanceof MallMainFragment) {
				((MallMainFragment) fragment).onRefresh();
			}
		}
		grid.scrollToPosition(0);
		waitUntil(() -> card(grid, 1, "驾考题库第二版"));
		// After the refresh the grid is back to one page: 1 + 30 + 1 items.
		assertEquals(1 + 30 + 1, grid.getAdapter().getItemCount());
		card = grid.findViewHolderForAdapterPosition(1).itemView;
		assertEquals("驾考题库第二版", ((TextView) card.findViewById(R.id.tv_mall_title)).getText().toString());

		card.performClick();
		Intent next = nextStarted(main);
		assertEquals(MallGoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("goodsId"));
		main.findViewById(R.id.tv_mall_top_history).performClick();
		assertEquals(MallOrderActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		main.findViewById(R.id.tv_mall_top_rule).performClick();
		assertEquals(MyPointsRuleListActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}

	@Test
	public void j28AfterAFailedPageSignInWorksAndThePageLoadsOnTheNextScroll() throws Exception {
		signIn();
		addGoods();
		Activity main = openMall();
		RecyclerView grid = main.findViewById(R.id.rcl_hx_mell);
		// Without scores the next page fails. The failure is seen as the network-error toast.
		coach().remove("scores"); // the stand-in fails the next page with an error, as a lost network does
		grid.scrollBy(0, 100000);
		waitUntil(() -> str(R.string.hh_net_error).equals(latestToast()));
		// Scores are restored before sign-in, which answers with the signed text and starts the
		// points screen.
		coach().put("scores", "860");
		grid.scrollToPosition(0);
		waitUntil(() -> main.findViewById(R.id.tv_mall_top_single) != null);
		main.findViewById(R.id.tv_mall_top_single).performClick();
		waitUntil(() -> str(R.string.mall_singled).equals(text(main, R.id.tv_mall_top_single)));
		assertEquals(MyPointsActivit.class.getName(), nextStarted(main).getComponent().getClassName());

		// The page that failed before now loads on the next scroll, and its last card opens goods
		// 31.
		grid.scrollBy(0, 100000);
		waitUntil(() -> card(grid, 31, "商品31"));
		grid.findViewHolderForAdapterPosition(31).itemView.performClick();
		assertEquals("31", nextStarted(main).getStringExtra("goodsId"));
	}

	@Test
	public void j29SignInFromMallOpensMyPoints() throws Exception {
		signIn();
		Activity main = openMall();
		TextView sign = main.findViewById(R.id.tv_mall_top_single);
		sign.performClick();
		waitUntil(() -> str(R.string.mall_singled).equals(sign.getText().toString()));
		// Sign-in adds 5 points: 860 becomes 865, shown in the toast and stored on the coach row.
		assertEquals(str(R.string.sing_su, "5"), latestToast());
		assertEquals("865", coach().getString("scores"));

		Activity points = follow(main);
		assertEquals(MyPointsActivit.class, points.getClass());
		waitUntil(() -> points.findViewById(R.id.tv_points) != null && "865".equals(text(points, R.id.tv_points)));
		assertEquals(str(R.string.have_qian), text(points, R.id.tv_points_qian));
		assertEquals(str(R.string.qian_count, "1"), text(points, R.id.tv_points_count));
		// The sign-in entry appears in the points history with +5.
		View newest = row(((MyPointsActivit) points).getPageListView(), "每日签到");
		assertEquals("+5", ((TextView) newest.findViewById(R.id.tv_points_chnage)).getText().toString());
	}

	@Test
	public void j29SecondSignInOnTheSameDayAnswers103() throws Exception {
		signIn();
		Activity main = openMall();
		// Signing in from the points screen first makes the mall's button the second try on the
		// same day.
		Activity points = open(new Intent(app(), MyPointsActivit.class));
		waitUntil(() -> points.findViewById(R.id.tv_points) != null && "860".equals(text(points, R.id.tv_points)));
		points.findViewById(R.id.tv_points_qian).performClick();
		waitUntil(() -> "865".equals(text(points, R.id.tv_points)));
		assertEquals(str(R.string.deal_su), latestToast());
		assertEquals(str(R.string.have_qian), text(points, R.id.tv_points_qian));

		main.findViewById(R.id.tv_mall_top_single).performClick();
		// The second try only shows the already-signed text and changes no points.
		waitUntil(() -> str(R.string.have_qian).equals(latestToast()));
		assertEquals("865", coach().getString("scores"));
		// The log holds 3 seed entries plus the single sign-in.
		assertEquals(3 + 1, backend.select("points_log", "user_id", "101").length());
	}

	@Test
	public void j30PointsHistoryAndRules() throws Exception {
		signIn();
		MyPointsActivit points = (MyPointsActivit) open(new Intent(app(), MyPointsActivit.class));
		waitUntil(() -> points.findViewById(R.id.tv_points) != null && "860".equals(text(points, R.id.tv_points)));
		// Not signed in yet, so the button offers signing in.
		assertEquals(str(R.string.qian), text(points, R.id.tv_points_qian));
		ListView history = points.getPageListView();
		assertEquals(3, rows(history));
		// The row right after the headers is the newest entry: an exchange of −500 with 860 left.
		View newest = history.getChildAt(history.getHeaderViewsCount());
		assertEquals("兑换商品", ((TextView) newest.findViewById(R.id.tv_points_title)).getText().toString());
		assertEquals("-500", ((TextView) newest.findViewById(R.id.tv_points_chnage)).getText().toString());
		assertEquals(str(R.string.points_have, "860"), ((TextView) newest.findViewById(R.id.tv_points_have)).getText().toString());

		points.findViewById(R.id.hh_tv_top_more).performClick();
		Activity rules = follow(points);
		assertEquals(MyPointsRuleListActivity.class, rules.getClass());
		waitUntil(() -> shows(rules, "每日签到"));
		ListView list = ((MyPointsRuleListActivity) rules).getPageListView();
		// The rules list has five entries; one of them, with its points, is checked.
		assertEquals(5, rows(list));
		assertEquals("120", ((TextView) row(list, "推荐学员报名成功").findViewById(R.id.tv_points_rule_point)).getText().toString());
	}

	@Test
	public void j30LoggedOutPointsAskForNoAccount() throws Exception {
		Activity points = open(new Intent(app(), MyPointsActivit.class));
		waitUntil(() -> str(R.string.hh_net_error).equals(text(points, R.id.hh_tv_load_state)));
		// Logged out, the request goes out with an empty user_id, and the screen shows the
		// network-error state in its load view.
		assertEquals("", backend.lastRequest("userpointslist").param("user_id"));
	}

	@Test
	public void j30SignInAfterTheNextPageFailed() throws Exception {
		signIn();
		// 27 added entries plus 3 seeded make 30, a full first page, so scrolling to the end asks
		// for a second page.
		for (int i = 0; i < 27; i++) {
			backend.table("points_log").put(new JSONObject().put("user_id", "101").put("type_str", "推荐学员报名成功")
					.put("change_point", "+120").put("add_time", "2025-04-02 09:00").put("user_point", "860"));
		}
		MyPointsActivit points = (MyPointsActivit) open(new Intent(app(), MyPointsActivit.class));
		waitUntil(() -> points.findViewById(R.id.tv_points) != null && "860".equals(text(points, R.id.tv_points)));
		coach().remove("scores"); // the stand-in fails the next page with an error, as a lost network does
		HHRefreshListView history = points.getPageListView();
		// Selects the last data row, then reports the scroll as idle so the list's load-more check
		// runs, as it does after a real fling.
		history.setSelection(history.getCount() - history.getFooterViewsCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		history.onScrollStateChanged(history, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitUntil(() -> str(R.string.hh_net_error).equals(latestToast()));

		coach().put("scores", "860");
		// After the failed page, signing in from the same screen still works and shows 865.
		points.findViewById(R.id.tv_points_qian).performClick();
		waitUntil(() -> "865".equals(text(points, R.id.tv_points)));
		assertEquals(str(R.string.have_qian), text(points, R.id.tv_points_qian));
	}

	@Test
	public void j31GoodsDetailAndBuyWindowByExchangeType() throws Exception {
		signIn();
		Activity detail = open(new Intent(app(), MallGoodsDetailsActivity.class).putExtra("goodsId", "2"));
		waitUntil(() -> detail.findViewById(R.id.tv_mall_goods_detail_name) != null);
		assertEquals("教练专用保温杯", text(detail, R.id.tv_mall_goods_detail_name));
		assertEquals(3, ((ViewPager) detail.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertEquals("1200", text(detail, R.id.tv_mall_goods_price_point));
		// Goods 2 costs 1200 points or 3 hours.
		assertEquals("3", text(detail, R.id.tv_mall_goods_price_time));
		assertEquals(str(R.string.mall_take2), text(detail, R.id.tv_mall_goods_take_way));
		assertTrue(text(detail, R.id.tv_mall_goods_buy_intoduce).startsWith("可用积分或学时兑换"));
		assertEquals("http://api.service.example/page/goods2.html",
				shadowOf((WebView) detail.findViewById(R.id.wv_mall_goods_msg)).getLastLoadedUrl());
		// pulled up at the end of the top page, the page below (the web page) comes into view
		SnapPageLayout pages = detail.findViewById(R.id.spl_mall_goods_detail);
		ScrollView top = detail.findViewById(R.id.msv_insrance_detalis_top);
		// The top ScrollView is scrolled to its end, since the pull-up only moves to the lower
		// page from there.
		top.scrollTo(0, top.getChildAt(0).getHeight());
		int x = pages.getWidth() / 2;
		int y = pages.getHeight() * 3 / 4;
		// A drag up from three quarters of the height to the top. All events share time 0, so only
		// distance counts.
		pages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int to : new int[] {y - 50, y - 100, 0}) {
			pages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, to, 0));
		}
		pages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 0, 0));
		// A second of looper time lets the snap animation run. computeScroll then applies the
		// scroller's end position, and a scrollY equal to the height means the lower page fills
		// the view.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pages.computeScroll(); // as the next frame drawn does
		assertEquals(pages.getHeight(), pages.getScrollY());

		// both ways for exchange type 3, none chosen; hours → an order by hours
		detail.findViewById(R.id.tv_mall_goods_detail_buy).performClick();
		View window = shadowOf(app()).getLatestPopupWindow().getContentView();
		RadioButton byPoints = window.findViewById(R.id.rb_mall_goods_buy_point);
		RadioButton byHours = window.findViewById(R.id.rb_mall_goods_buy_time);
		assertTrue(byPoints.getVisibility() == View.VISIBLE && byHours.getVisibility() == View.VISIBLE);
		assertFalse(byPoints.isChecked() || byHours.isChecked());
		byHours.performClick();
		window.findViewById(R.id.tv_mall_goods_buy_sure).performClick();
		Intent next = nextStarted(detail);
		assertEquals(MallSureToOrderActivity.class.getName(), next.getComponent().getClassName());
		// Paying by hours sends type "2", along with the goods model.
		assertEquals("2", next.getStringExtra("type"));
		assertEquals("2", ((MallGoodsDetailModel) next.getSerializableExtra("model")).getPoint_goods_id());

		// points only for exchange type 1, already chosen
		Activity pointsOnly = open(new Intent(app(), MallGoodsDetailsActivity.class).putExtra("goodsId", "1"));
		waitUntil(() -> pointsOnly.findViewById(R.id.tv_mall_goods_detail_name) != null);
		assertEquals(View.GONE, pointsOnly.findViewById(R.id.tv_mall_goods_price_time).getVisibility());
		pointsOnly.findViewById(R.id.tv_mall_goods_detail_buy).performClick();
		window = shadowOf(app()).getLatestPopupWindow().getContentView();
		// Goods 1 has no hours price. Its window hides the hours option and checks points already,
		// so sure works without a choice.
		assertEquals(View.GONE, window.findViewById(R.id.rb_mall_goods_buy_time).getVisibility());
		assertTrue(((RadioButton) window.findViewById(R.id.rb_mall_goods_buy_point)).isChecked());
		window.findViewById(R.id.tv_mall_goods_buy_sure).performClick();
		// Paying by points sends type "1".
		assertEquals("1", nextStarted(pointsOnly).getStringExtra("type"));
	}

	@Test
	public void j32OrderByHoursToAnotherAddressWithMemo() throws Exception {
		signIn();
		Activity order = confirmOrder("2", R.id.rb_mall_goods_buy_time);
		// The order screen fills in the coach's default address after its data arrives.
		waitUntil(() -> str(R.string.mall_goods_content, "王建国").equals(text(order, R.id.tv_mall_sure_order_context)));
		assertEquals(str(R.string.mall_goods_address, "广东省深圳市南山区科技园南路88号"), text(order, R.id.tv_mall_sure_order_address));

		order.findViewById(R.id.ll_mall_sure_order_address).performClick();
		Intent pick = nextStarted(order);
		// The address list opens in choose mode, which hides the per-row edit controls and makes a
		// row click pick the address.
		assertTrue(pick.getBooleanExtra("isChooseAddress", false));
		WjhAddressListActivity addresses = (WjhAddressListActivity) open(pick);
		waitUntil(() -> shows(addresses, str(R.string.address_user_name, "王小红")));
		View other = row(addresses.getPageListView(), str(R.string.address_user_name, "王小红"));
		assertEquals(View.GONE, other.findViewById(R.id.ll_address_operation).getVisibility());
		clickRow(addresses.getPageListView(), str(R.string.address_user_name, "王小红"));
		assertTrue(addresses.isFinishing());
		// Hands the list's result back to the order screen, which then shows the picked address.
		shadowOf(order).receiveResult(pick, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
		assertEquals(str(R.string.mall_goods_address, "浙江省杭州市西湖区文三路90号"), text(order, R.id.tv_mall_sure_order_address));

		((EditText) order.findViewById(R.id.et_mall_goods_liuyan)).setText("放门卫室");
		order.findViewById(R.id.tv_mall_goods_buy_sure).performClick();
		Activity detail = follow(order);
		assertEquals(str(R.string.deal_su), latestToast());
		assertTrue(order.isFinishing());
		assertEquals(MallOrderDetailActivity.class, detail.getClass());
		// The new order is found through the orderId the detail screen was started with.
		JSONObject made = order(detail.getIntent().getStringExtra("orderId"));
		assertEquals("2", made.getString("order_state"));
		assertEquals("王小红", made.getJSONObject("exchange_address_info").getString("consignee"));
		assertEquals("放门卫室", made.getString("memo"));
		// Ordering by hours takes the hours from the coach row.
		assertEquals("9", coach().getString("study_hour"));
		waitUntil(() -> detail.findViewById(R.id.tv_mall_order_detail_state) != null);
		assertEquals("待发货", text(detail, R.id.tv_mall_order_detail_state));
	}

	@Test
	public void j32TooFewPointsOrHoursMakeNoOrder() throws Exception {
		signIn();
		// Goods 4 costs more points than the coach's 860, so the order screen stops with a toast
		// and no order is made.
		Activity order = confirmOrder("4", R.id.rb_mall_goods_buy_point);
		waitUntil(() -> str(R.string.mall_goods_content, "王建国").equals(text(order, R.id.tv_mall_sure_order_context)));
		order.findViewById(R.id.tv_mall_goods_buy_sure).performClick();
		waitUntil(() -> str(R.string.mall_no_enougth_point).equals(latestToast()));

		// With study_hour at 3, goods 3 by hours likewise fails.
		coach().put("study_hour", "3");
		Activity byHours = confirmOrder("3", R.id.rb_mall_goods_buy_time);
		byHours.findViewById(R.id.tv_mall_goods_buy_sure).performClick();
		waitUntil(() -> str(R.string.mall_no_enougth_time).equals(latestToast()));

		assertNull(nextStarted(order));
		assertNull(nextStarted(byHours));
		// The seed's 3 orders are unchanged, and so are points and hours.
		assertEquals(3, backend.table("exchange_orders").length());
		assertEquals("860", coach().getString("scores"));
		assertEquals("3", coach().getString("study_hour"));
	}

	@Test
	public void j33PointsOrderLeftUnpaidIsPaidByBalance() throws Exception {
		signIn();
		Activity order = confirmOrder("2", R.id.rb_mall_goods_buy_point);
		waitUntil(() -> str(R.string.mall_goods_content, "王建国").equals(text(order, R.id.tv_mall_sure_order_context)));
		order.findViewById(R.id.tv_mall_goods_buy_sure).performClick();
		// A points order leads to the pay screen. The order is already in backend, unpaid, under
		// the orderSn passed on.
		Activity pay = follow(order);
		assertEquals(WjhPayActivity.class, pay.getClass());
		String orderSn = pay.getIntent().getStringExtra("orderSn");
		JSONObject made = backend.find("exchange_orders", "order_sn", orderSn);
		assertEquals("1", made.getString("order_state"));
		waitUntil(() -> pay.findViewById(R.id.tv_pay_money) != null);
		// Goods 2 needs 1200 points and the coach has 860. The 340 points short match the 3.40 due
		// in money.
		assertEquals(str(R.string.formate_price, "3.40"), text(pay, R.id.tv_pay_money));
		assertEquals(str(R.string.have_balance, "1200.0"), text(pay, R.id.tv_pay_have_blance));

		pay.findViewById(R.id.tv_pay_sure).performClick();
		// Paying with no way chosen only shows a hint.
		assertEquals(str(R.string.hint_pay_way), latestToast());

		pay.findViewById(R.id.rl_pay_blance).performClick();
		pay.findViewById(R.id.tv_pay_sure).performClick();
		waitUntil(pay::isFinishing);
		assertEquals(str(R.string.pay_su), latestToast());
		assertEquals("2", made.getString("order_state"));
		// Paying from balance spends all 860 points and 3.40 of money: 1200.00 − 3.40 = 1196.60.
		assertEquals("3.40", made.getString("user_fee_amount"));
		assertEquals("860", made.getString("pay_points"));
		assertEquals("0", coach().getString("scores"));
		assertEquals("1196.60", coach().getString("user_fees"));

		// paySu reaches the order screen, which shows the paid order
		Activity detail = follow(order);
		assertTrue(order.isFinishing());
		assertEquals(made.getString("exchange_record_id"), detail.getIntent().getStringExtra("orderId"));
		waitUntil(() -> detail.findViewById(R.id.tv_order_pay_yu) != null);
		assertTrue(text(detail, R.id.tv_order_pay_yu).contains("3.40"));
	}

	@Test
	public void j33OnlinePaymentsStayUnpaidAndPayErrors() throws Exception {
		signIn();
		WjhPayActivity pay = openPay("202505110003");
		JSONObject unpaid = order("3");

		pay.findViewById(R.id.cb_pay_alipay).performClick();
		pay.findViewById(R.id.tv_pay_sure).performClick();
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		// The sleep lets work off the main thread end, and the waitUntil after it drains what that
		// work posted. Only after both is the order checked as still unpaid.
		Thread.sleep(300);
		waitUntil(() -> true);
		assertFalse(pay.isFinishing());
		assertEquals("1", unpaid.getString("order_state"));

		pay.findViewById(R.id.cb_pay_wechat).performClick();
		pay.findViewById(R.id.tv_pay_sure).performClick();
		// The cb_pay_wechat option only shows its not-supported toast.
		waitUntil(() -> str(R.string.wx_pay_not_support).equals(latestToast()));
		assertFalse(pay.isFinishing());
		assertEquals("1", unpaid.getString("order_state"));
		assertEquals("1200.00", coach().getString("user_fees"));

		// the balance went down after the page showed it
		coach().put("user_fees", "1.00");
		// The pay screen still shows the old balance. The request finds 1.00 and is refused.
		pay.findViewById(R.id.rl_pay_blance).performClick();
		pay.findViewById(R.id.tv_pay_sure).performClick();
		waitUntil(() -> str(R.string.balance_not_enougth).equals(latestToast()));
		// the order was paid meanwhile
		unpaid.put("order_state", "2");
		// With the order already paid, paying again is refused and points stay at 860.
		pay.findViewById(R.id.tv_pay_sure).performClick();
		waitUntil(() -> str(R.string.order_no_pay).equals(latestToast()));
		assertFalse(pay.isFinishing());
		assertEquals("860", coach().getString("scores"));

		// a balance short of the amount due goes with Alipay, which pays the rest
		WjhPayActivity shortPay = openPay("202505110003");
		shortPay.findViewById(R.id.rl_pay_blance).performClick();
		assertTrue(((CheckBox) shortPay.findViewById(R.id.cb_pay_alipay)).isChecked());
		assertEquals(View.VISIBLE, shortPay.findViewById(R.id.tv_pay_need_to_pay).getVisibility());
		assertEquals(str(R.string.pay_way, "2.4"), text(shortPay, R.id.tv_pay_need_to_pay));
	}

	private static MallOrderFragment tab(Activity orders, String mark) {
		// Each order tab is a MallOrderFragment told apart by its "mark" argument; null if no tab
		// has that mark.
		for (Fragment fragment : ((MallOrderActivity) orders).getSupportFragmentManager().getFragments()) {
			if (mark.equals(fragment.getArguments().getString("mark"))) {
				return (MallOrderFragment) fragment;
			}
		}
		return null;
	}

	@Test
	public void j34OrderTabsAndListActions() throws Exception {
		signIn();
		Activity orders = open(new Intent(app(), MallOrderActivity.class));
		// The three tabs load on their own, so the wait covers all three lists. The mark "3" tab
		// must already hold its one order.
		waitUntil(() -> tab(orders, "3") != null && tab(orders, "3").getPageListView() != null
				&& rows(tab(orders, "3").getPageListView()) == 1 && tab(orders, "2").getPageListView() != null
				&& tab(orders, "1").getPageListView() != null);
		ListView all = tab(orders, "1").getPageListView();
		ListView awaiting = tab(orders, "2").getPageListView();
		ListView shipped = tab(orders, "3").getPageListView();
		assertEquals(3, rows(all));
		assertEquals(2, rows(awaiting));
		JSONObject unpaid = order("3");
		JSONObject paid = order("2");
		String sn3 = str(R.string.order_sn, "202505110003");
		String sn2 = str(R.string.order_sn, "202505100002");
		assertTrue(withText(shipped, str(R.string.order_sn, "202505060001")) != null);

		// pay → J33
		row(awaiting, sn3).findViewById(R.id.tv_mall_order_operation1).performClick();
		Intent pay = nextStarted(orders);
		assertEquals(WjhPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("1200", pay.getStringExtra("goodsPoints"));
		assertEquals("202505110003", pay.getStringExtra("orderSn"));

		row(awaiting, sn3).findViewById(R.id.tv_mall_order_cancle).performClick();
		confirm(str(R.string.mall_order_sure_to_cancel));
		// Cancelling sets state "5" on the order, and the awaiting tab drops to one row.
		waitUntil(() -> "5".equals(unpaid.optString("order_state")) && rows(awaiting) == 1);
		assertEquals(str(R.string.deal_su), latestToast());
		// The all tab also reloads and shows the order as cancelled.
		waitUntil(() -> withText(row(all, sn3), "已取消") != null);

		row(all, sn2).findViewById(R.id.tv_mall_order_operation1).performClick();
		confirm(str(R.string.mall_order_sure_to_replay));
		// Asking for a refund on the paid order sets refund_state "2" and empties the awaiting
		// tab.
		waitUntil(() -> "2".equals(paid.optString("refund_state")) && rows(awaiting) == 0);
		assertEquals(str(R.string.mall_order_replayed),
				((TextView) row(all, sn2).findViewById(R.id.tv_mall_order_state)).getText().toString());

		// A row click on the shipped tab opens the detail with that order's id.
		clickRow(shipped, str(R.string.order_sn, "202505060001"));
		Intent detail = nextStarted(orders);
		assertEquals(MallOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("orderId"));
	}

	@Test
	public void j34RefusedCancelLeavesTheOrderAsItWas() throws Exception {
		signIn();
		Activity orders = open(new Intent(app(), MallOrderActivity.class));
		waitUntil(() -> tab(orders, "1") != null && tab(orders, "1").getPageListView() != null
				&& rows(tab(orders, "1").getPageListView()) == 3);
		ListView all = tab(orders, "1").getPageListView();
		// The order is marked paid in backend after the list showed it. The cancel request is then
		// refused, and the row keeps its unpaid state.
		order("3").put("order_state", "2"); // paid meanwhile
		row(all, str(R.string.order_sn, "202505110003")).findViewById(R.id.tv_mall_order_cancle).performClick();
		confirm(str(R.string.mall_order_sure_to_cancel));
		waitUntil(() -> str(R.string.update_state_error).equals(latestToast()));
		assertEquals("待付款", ((TextView) row(all, 0).findViewById(R.id.tv_mall_order_state)).getText().toString());
	}

	@Test
	public void j34UnpaidOrderDetailShowsThePaymentOncePaid() throws Exception {
		signIn();
		Activity detail = open(new Intent(app(), MallOrderDetailActivity.class).putExtra("orderId", "3"));
		waitUntil(() -> detail.findViewById(R.id.tv_mall_order_detail_state) != null);
		// Payment details stay hidden until the order is paid.
		assertEquals(View.GONE, detail.findViewById(R.id.ll_order_detail_pay_info).getVisibility());
		detail.findViewById(R.id.tv_mall_order_detail_operation1).performClick();
		Activity pay = follow(detail);
		waitUntil(() -> pay.findViewById(R.id.tv_pay_sure) != null);
		pay.findViewById(R.id.rl_pay_blance).performClick();
		pay.findViewById(R.id.tv_pay_sure).performClick();
		// The detail screen reloads after paying, then shows the new state and the 3.40 paid from
		// balance.
		waitUntil(() -> "待发货".equals(text(detail, R.id.tv_mall_order_detail_state)));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_order_detail_pay_info).getVisibility());
		assertTrue(text(detail, R.id.tv_order_pay_yu).contains("3.40"));
	}

	@Test
	public void j34OrderDetailConfirmReceiptThenDelete() throws Exception {
		signIn();
		Activity detail = open(new Intent(app(), MallOrderDetailActivity.class).putExtra("orderId", "1"));
		waitUntil(() -> detail.findViewById(R.id.tv_mall_order_detail_state) != null);
		assertEquals("202505060001", text(detail, R.id.tv_mall_order_detail_no));
		assertEquals("待收货", text(detail, R.id.tv_mall_order_detail_state));
		assertEquals("顺丰速运", text(detail, R.id.tv_mall_order_express_name));
		assertEquals("SF1234567890", text(detail, R.id.tv_mall_order_express_no));
		assertEquals(str(R.string.mall_goods_time, "3"), text(detail, R.id.tv_mall_order_buy_msg));
		TextView action = detail.findViewById(R.id.tv_mall_order_detail_operation1);
		assertEquals(str(R.string.mall_order_sure), action.getText().toString());

		// Confirming receipt sets state "4". The same button then turns into delete.
		action.performClick();
		confirm(str(R.string.mall_order_sure_to_sure));
		waitUntil(() -> str(R.string.deal_su).equals(latestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("4", order("1").getString("order_state"));
		assertEquals(str(R.string.mall_order_have_get), text(detail, R.id.tv_mall_order_detail_state));
		assertEquals(str(R.string.mall_order_del), action.getText().toString());

		action.performClick();
		confirm(str(R.string.mall_order_sure_to_del));
		// Deleting marks the order is_del "1" and closes the detail.
		waitUntil(detail::isFinishing);
		assertEquals("1", order("1").getString("is_del"));
	}

	@Test
	public void j35AddressListSetDefaultDeleteEdit() throws Exception {
		signIn();
		WjhAddressListActivity list = (WjhAddressListActivity) open(new Intent(app(), WjhAddressListActivity.class));
		String first = str(R.string.address_user_name, "王建国");
		String second = str(R.string.address_user_name, "王小红");
		waitUntil(() -> shows(list, second));

		row(list.getPageListView(), second).findViewById(R.id.tv_address_default).performClick();
		waitUntil(() -> str(R.string.set_success).equals(latestToast()));
		assertEquals("1", backend.find("user_addresses", "id", "2").getString("is_default"));
		assertEquals("0", backend.find("user_addresses", "id", "1").getString("is_default"));

		// The default change reloads the list. The wait is for the reloaded data, so the delete
		// below acts on fresh rows.
		waitUntil(() -> list.getPageDataList().stream()
				.anyMatch(address -> "2".equals(address.getId()) && "1".equals(address.getIs_default())));
		row(list.getPageListView(), first).findViewById(R.id.tv_address_del).performClick();
		confirm(str(R.string.is_del));
		waitUntil(() -> str(R.string.del_su).equals(latestToast()));
		// The first address is removed from backend and from the list.
		assertNull(backend.find("user_addresses", "id", "1"));
		assertFalse(shows(list, first));

		row(list.getPageListView(), second).findViewById(R.id.tv_address_edit).performClick();
		Intent editing = nextStarted(list);
		assertTrue(editing.getBooleanExtra("isEdit", false));
		Activity edit = open(editing);
		waitUntil(() -> edit.findViewById(R.id.et_address_add_user) != null);
		assertEquals("王小红", text(edit, R.id.et_address_add_user));
		assertEquals("浙江省杭州市西湖区", text(edit, R.id.tv_address_select));
		((EditText) edit.findViewById(R.id.et_address_detail)).setText("文三路100号");
		// Saving an edit ends the screen with RESULT_OK and writes the new street.
		edit.findViewById(R.id.hh_tv_top_more).performClick();
		waitUntil(edit::isFinishing);
		assertEquals(str(R.string.edit_su), latestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		assertEquals("文三路100号", backend.find("user_addresses", "id", "2").getString("address"));
		// Handing the result back makes the list reload and show the new address.
		shadowOf(list).receiveResult(editing, Activity.RESULT_OK, null);
		waitUntil(() -> shows(list, str(R.string.format_address_info, "浙江省杭州市西湖区文三路100号")));
	}

	@Test
	public void j35AddAddressChecksAndDrillsDownRegions() throws Exception {
		signIn();
		Activity list = open(new Intent(app(), WjhAddressListActivity.class));
		waitUntil(() -> shows(list, str(R.string.address_user_name, "王建国")));
		list.findViewById(R.id.hh_ll_top_more).performClick();
		Activity add = open(nextStarted(list));
		View save = add.findViewById(R.id.hh_tv_top_more);
		// Save checks fields in order, one toast per click: name, phone, phone format, area, then
		// street.
		save.performClick();
		assertEquals(str(R.string.input_address_add_user), latestToast());
		((EditText) add.findViewById(R.id.et_address_add_user)).setText("赵师傅");
		save.performClick();
		assertEquals(str(R.string.input_address_add_phone), latestToast());
		((EditText) add.findViewById(R.id.et_address_add_phone)).setText("12345");
		save.performClick();
		assertEquals(str(R.string.tel_farmat_error), latestToast());
		((EditText) add.findViewById(R.id.et_address_add_phone)).setText("13712345678");
		save.performClick();
		assertEquals(str(R.string.please_select_area), latestToast());

		add.findViewById(R.id.tv_address_select).performClick();
		Intent choosing = nextStarted(add);
		Activity area = open(choosing);
		assertEquals(WjhChooseAreaActivity.class, area.getClass());
		waitUntil(() -> shows(area, "广东省"));
		ListView regions = area.findViewById(R.id.lv_ca_choose_area);
		// Three provinces at the top level.
		assertEquals(3, rows(regions));
		clickRow(regions, "广东省");
		waitUntil(() -> shows(area, "深圳市"));
		// Back on the area screen goes up one level rather than closing it.
		area.findViewById(R.id.hh_tv_top_back).performClick();
		waitUntil(() -> shows(area, "浙江省"));
		assertFalse(area.isFinishing());
		clickRow(regions, "广东省");
		waitUntil(() -> shows(area, "深圳市"));
		clickRow(regions, "深圳市");
		waitUntil(() -> shows(area, "南山区"));
		clickRow(regions, "南山区");
		// Picking the third level ends the screen with the chosen area as its result.
		assertTrue(area.isFinishing());
		shadowOf(add).receiveResult(choosing, Activity.RESULT_OK, shadowOf(area).getResultIntent());
		assertEquals("广东省深圳市南山区", text(add, R.id.tv_address_select));

		save.performClick();
		assertEquals(str(R.string.input_address_detail), latestToast());
		((EditText) add.findViewById(R.id.et_address_detail)).setText("粤海街道1号");
		// The new address is made the default. Saved as id 3, it takes default from id 1, which
		// turns to "0".
		add.findViewById(R.id.tv_address_default).performClick();
		save.performClick();
		waitUntil(add::isFinishing);
		assertEquals(str(R.string.add_su), latestToast());
		JSONObject made = backend.find("user_addresses", "id", "3");
		assertEquals("赵师傅|13712345678|广东省|深圳市|南山区|440305|粤海街道1号|1",
				String.join("|", made.getString("consignee"), made.getString("telphone"), made.getString("province_name"),
						made.getString("city_name"), made.getString("district_name"), made.getString("district_id"),
						made.getString("address"), made.getString("is_default")));
		assertEquals("0", backend.find("user_addresses", "id", "1").getString("is_default"));
	}
}
