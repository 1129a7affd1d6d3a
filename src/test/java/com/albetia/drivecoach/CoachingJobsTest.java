/*
 * Drives the coaching screens under Robolectric against the in-memory backend. Every test but one
 * signs in, opens an activity by intent and waits for its network-loaded views. It then reads the
 * visible text, taps widgets, and checks both the screen and the rows the backend state now holds.
 * Screens are chained by taking the intent an activity started and opening it, so one test can
 * walk from a list to a detail and then to a comments page. The private helpers at the end find a
 * booking tab by its mark, flatten a view tree to "|"-joined text, click list rows past their
 * headers, feed a booking id to the capture screen, confirm the latest dialog and fill the
 * date-and-time popup.
 */
package com.albetia.drivecoach;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.albetia.drivecoach.frgment.OrderCarDetailFragment;
import com.albetia.drivecoach.ui.AddCommentActivity;
import com.albetia.drivecoach.ui.AddTeachingCommentActivity;
import com.albetia.drivecoach.ui.ApplyJiaActivity;
import com.albetia.drivecoach.ui.ApplyVacationActivity;
import com.albetia.drivecoach.ui.CommentUserActivity;
import com.albetia.drivecoach.ui.MainActivity;
import com.albetia.drivecoach.ui.OrderCarDetailActivity;
import com.albetia.drivecoach.ui.OrderDetailActivity;
import com.albetia.drivecoach.ui.ProjectListActivity;
import com.albetia.drivecoach.ui.SystemMsgActivity;
import com.albetia.drivecoach.ui.TeachingCommentActivity;
import com.albetia.drivecoach.ui.TeachingRecordActivity;
import com.albetia.drivecoach.ui.TeachingRecordInfoActivity;
import com.albetia.drivecoach.ui.ZzlSetAppointmentTimeActivity;
import com.albetia.drivecoach.ui.ZzlVacationListActivity;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.google.zxing.client.android.CaptureActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** J14–J19 (bookings, scan to confirm, rating, records, appointment times, leave) and the rating and leave screens nothing starts. */
public class CoachingJobsTest extends AppTestBase {

	/**
	 * The three tabs, marked "0", "1" and "2", load on their own, so the wait covers all of them.
	 * The seed gives tab 0 five bookings, the sum of tab 1's two and tab 2's three. Booking 1005
	 * is row 1 of tab 1, and its detail opened from the list has an empty bottom bar, unlike the
	 * scanned details in the next two tests.
	 */
	@Test
	public void j14BookingsInThreeTabsAndABookingsDetail() throws Exception {
		signIn();
		Activity bookings = open(new Intent(RuntimeEnvironment.getApplication(), OrderCarDetailActivity.class));
		waitUntil(() -> tab(bookings, "0").getPageDataList().size() == 5 && tab(bookings, "2").getPageDataList().size() == 3
				&& tab(bookings, "1").getPageDataList().size() == 2);
		assertThat(texts(row(tab(bookings, "1").getPageListView(), 0)), containsString("赵雨婷|2026-12-21|14:00-15:00"));
		View learned = row(tab(bookings, "2").getPageListView(), 0);
		assertThat(texts(learned), containsString("订单号：YY202612100001|已学车|刘晓燕"));
		// Rows of tab 2 show the rating link that j16 taps.
		assertEquals(View.VISIBLE, learned.findViewById(R.id.ll_order_to_comment).getVisibility());

		click(tab(bookings, "1").getPageListView(), 1);
		Intent next = nextStarted(bookings);
		assertEquals("1005", next.getStringExtra("id"));
		HHBaseActivity detail = (HHBaseActivity) open(next);
		waitUntil(() -> detail.findViewById(R.id.tv_order_detail_name) != null);
		// The whole container is flattened, so this pins the order of labels and values as well as
		// their content; the count in the last part matches the two rows the comments screen loads
		// below.
		assertThat(texts(detail.getBaseContainerLayout()), containsString(
				"张小明|13900000201|待学车|拨打电话|预约时间：|2026-12-20 08:00-09:00|已学时长：|1学时|上次学车|预约时间：|2026-12-01 08:00-09:00"
						+ "|驾校：|阳光驾校|教练：|王教练|学员评价（2）"));
		assertThat(texts(row(detail.findViewById(R.id.lv_order_detail), 0)), containsString("王教练|一般|学习科目：侧方停车|侧方停车压线"));
		assertEquals(0, detail.getBaseBottomLayout().getChildCount());
		detail.findViewById(R.id.tv_order_detail_call).performClick();
		// The call button starts an intent whose data is a tel: URI with the trainee's number; the
		// test only reads that intent.
		assertEquals("tel:13900000201", nextStarted(detail).getDataString());
		detail.findViewById(R.id.tv_order_detail_comment).performClick();
		Intent comments = nextStarted(detail);
		assertEquals("张小明的评价", comments.getStringExtra("title"));
		CommentUserActivity list = (CommentUserActivity) open(comments);
		waitUntil(() -> list.getPageDataList().size() == 2);
		assertThat(texts(row(list.getPageListView(), 1)), containsString("非常满意|学习科目：倒车入库"));
	}

	/**
	 * The bookings screen is opened first and left alive, so that after booking 1005 is confirmed
	 * through the scanner its tabs can be seen to reload. One booking moves from tab 1 (two rows
	 * to one) to tab 2 (three rows to four).
	 */
	@Test
	public void j15ScanConfirmsTheLessonAndTheListsReload() throws Exception {
		signIn();
		Activity bookings = open(new Intent(RuntimeEnvironment.getApplication(), OrderCarDetailActivity.class));
		waitUntil(() -> tab(bookings, "1").getPageDataList().size() == 2);
		Activity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		waitUntil(() -> main.findViewById(R.id.tv_main_menu1) != null);
		main.findViewById(R.id.img_main_sao).performClick();
		// Main's scan icon starts the capture screen; scan submits 1005 there and returns the
		// detail screen that capture starts.
		HHBaseActivity detail = (HHBaseActivity) scan(open(nextStarted(main)), "1005");

		// A scanned detail gets its bottom button only once the booking has loaded; for a booking
		// still waiting for its lesson, the button is the confirm action.
		waitUntil(() -> detail.getBaseBottomLayout().getChildCount() == 1);
		TextView button = (TextView) detail.getBaseBottomLayout().getChildAt(0);
		assertEquals(detail.getString(R.string.sure_learn), button.getText().toString());
		button.performClick();
		// The button only opens a dialog; the backend's order_state changes after the dialog's
		// sure button is tapped.
		dialogSure();
		waitUntil(() -> detail.getString(R.string.deal_su).equals(latestToast()));
		// The screen updates its state label and swaps the button to the rating action in place,
		// without being reopened.
		assertEquals("2", backend.find("bookings", "order_id", "1005").getString("order_state"));
		assertEquals("已学车", ((TextView) detail.findViewById(R.id.tv_order_detail_state)).getText().toString());
		assertEquals(detail.getString(R.string.to_commnent), ((TextView) detail.getBaseBottomLayout().getChildAt(0)).getText().toString());
		waitUntil(() -> tab(bookings, "1").getPageDataList().size() == 1 && tab(bookings, "2").getPageDataList().size() == 4);
	}

	/**
	 * Booking 1004 has already had its lesson, so its scanned detail offers the rating button
	 * instead of a confirm.
	 */
	@Test
	public void scanOfABookingNotWaitingForItsLessonOffersNoConfirm() throws Exception {
		signIn();
		HHBaseActivity learned = (HHBaseActivity) scan(open(new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class)), "1004");
		waitUntil(() -> learned.getBaseBottomLayout().getChildCount() == 1);
		assertEquals(learned.getString(R.string.to_commnent), ((TextView) learned.getBaseBottomLayout().getChildAt(0)).getText().toString());

		// confirmed meanwhile on another device: the server refuses, the booking stays as it is
		HHBaseActivity waiting = (HHBaseActivity) scan(open(new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class)), "1006");
		waitUntil(() -> waiting.getBaseBottomLayout().getChildCount() == 1);
		// The state is changed only after the button has appeared, so the app still treats the
		// booking as waiting when the tap is sent.
		backend.find("bookings", "order_id", "1006").put("order_state", "2");
		waiting.getBaseBottomLayout().getChildAt(0).performClick();
		dialogSure();
		waitUntil(() -> waiting.getString(R.string.update_state_error).equals(latestToast()));
		assertEquals("待学车", ((TextView) waiting.findViewById(R.id.tv_order_detail_state)).getText().toString());
	}

	/**
	 * Row 0 of tab 2 is booking 1004, whose rating link passes it as "orderId". The rating screen
	 * lays out one row per project, five here, each with four grade buttons. Project 0 is tapped
	 * twice on the same grade and is not stored. Project 1 gets grade 2 and then grade 4, and the
	 * later grade wins, so exactly one row is stored: car_subject_id "22" with score "4".
	 */
	@Test
	public void j16RateATraineeAfterTheLesson() throws Exception {
		signIn();
		Activity bookings = open(new Intent(RuntimeEnvironment.getApplication(), OrderCarDetailActivity.class));
		waitUntil(() -> tab(bookings, "2").getPageDataList().size() == 3);
		row(tab(bookings, "2").getPageListView(), 0).findViewById(R.id.tv_order_to_comment).performClick();
		Intent next = nextStarted(bookings);
		assertEquals("1004", next.getStringExtra("orderId"));
		Activity rate = open(next);
		waitUntil(() -> rate.findViewById(R.id.ll_teaching_comment) != null);
		ViewGroup projects = rate.findViewById(R.id.ll_teaching_comment);
		assertEquals(5, projects.getChildCount());
		assertThat(texts(projects.getChildAt(2)), containsString("坡道定点停车与起步|较差|一般|满意|非常满意"));

		// Submitting with no grade chosen is refused with a toast.
		rate.findViewById(R.id.tv_add_teaching_comment_sure).performClick();
		assertEquals(rate.getString(R.string.choose_only_one), latestToast());
		projects.getChildAt(0).findViewById(R.id.rb_add_comment1).performClick();
		projects.getChildAt(0).findViewById(R.id.rb_add_comment1).performClick();
		projects.getChildAt(1).findViewById(R.id.rb_add_comment2).performClick();
		projects.getChildAt(1).findViewById(R.id.rb_add_comment4).performClick();
		rate.findViewById(R.id.tv_add_teaching_comment_sure).performClick();
		// The screen closes itself after a successful submit, so the success toast is read only
		// after that.
		waitUntil(rate::isFinishing);
		assertEquals(rate.getString(R.string.deal_su), latestToast());
		JSONArray added = backend.select("trainee_comments", "order_id", "1004");
		assertEquals(1, added.length());
		assertEquals("22", added.getJSONObject(0).getString("car_subject_id"));
		assertEquals("4", added.getJSONObject(0).getString("score"));
		// The bookings activity is still alive, so its tab reloads after the rating and row 0 now
		// shows the rated mark.
		waitUntil(() -> texts(row(tab(bookings, "2").getPageListView(), 0)).contains("已评价"));
	}

	/**
	 * The records list holds three trainees; row 1 opens the detail of the same trainee as booking
	 * 1005, with the lessons as data rows and the summary as a header.
	 */
	@Test
	public void j17TeachingRecordsATraineesDetailAndMyComments() throws Exception {
		signIn();
		TeachingRecordActivity records = (TeachingRecordActivity) open(new Intent(RuntimeEnvironment.getApplication(), TeachingRecordActivity.class));
		waitUntil(() -> records.getPageDataList().size() == 3);
		assertThat(texts(row(records.getPageListView(), 0)), containsString("刘晓燕|科目二练习中"));
		click(records.getPageListView(), 1);
		TeachingRecordInfoActivity info = (TeachingRecordInfoActivity) open(nextStarted(records));
		waitUntil(() -> info.findViewById(R.id.tv_teaching_info_name) != null);
		// When a ListView has headers, its adapter wraps them, so position getHeaderViewsCount() -
		// 1 is the last header and getView returns that header view, not a data row.
		assertThat(texts(info.getPageListView().getAdapter().getView(info.getPageListView().getHeaderViewsCount() - 1, null, info.getPageListView())),
				containsString("张小明|电话：13900000201|已用学时：1|我带的学时：1"));
		assertEquals(2, info.getPageDataList().size());
		assertThat(texts(row(info.getPageListView(), 1)), containsString("2026-12-01 08:00-09:00|科目：倒车入库|非常满意"));

		info.findViewById(R.id.tv_teaching_info_comment).performClick();
		TeachingCommentActivity comments = (TeachingCommentActivity) open(nextStarted(info));
		waitUntil(() -> comments.getPageDataList().size() == 2);
		assertThat(texts(row(comments.getPageListView(), 0)), containsString("科目：侧方停车|一般"));
	}

	/**
	 * The grid has eight default slots; index 7 is 17:00-18:00, and index 1 is the 09:00-10:00
	 * slot seen in the stored row. Both date fields start at tomorrow. A start in the past is
	 * refused. An end of tomorrow is accepted silently, which the toast reset proves by leaving
	 * latestToast null. Start day+3 with end day+2 is refused and start keeps day+3. Moving start
	 * back to tomorrow leaves end at tomorrow, a one-day range.
	 */
	@Test
	public void j18BlockOutAppointmentTime() throws Exception {
		signIn();
		Activity times = open(new Intent(RuntimeEnvironment.getApplication(), ZzlSetAppointmentTimeActivity.class));
		waitUntil(() -> times.findViewById(R.id.gv_time) != null);
		GridView grid = times.findViewById(R.id.gv_time);
		assertEquals(8, grid.getAdapter().getCount());
		// The slot cell's only visible text is its time range, so the flattened text equals it
		// exactly.
		assertEquals("17:00-18:00", texts(grid.getChildAt(7)));
		String tomorrow = day(1);
		assertEquals(tomorrow, ((TextView) times.findViewById(R.id.tv_time_from)).getText().toString());

		// Submitting with no slot checked is refused with a toast before any date is picked.
		times.findViewById(R.id.tv_set_to_can_not_appointment).performClick();
		assertEquals(times.getString(R.string.input_appointment_class_time), latestToast());
		pickTime(times.findViewById(R.id.tv_time_from), -1, 0);
		assertEquals(times.getString(R.string.choose_time_error), latestToast());
		ShadowToast.reset();
		pickTime(times.findViewById(R.id.tv_time_to), 1, 0);
		assertNull(latestToast());
		pickTime(times.findViewById(R.id.tv_time_from), 3, 0);
		pickTime(times.findViewById(R.id.tv_time_to), 2, 0);
		assertEquals(times.getString(R.string.choose_time_latter), latestToast());
		assertEquals(day(3), ((TextView) times.findViewById(R.id.tv_time_from)).getText().toString());
		pickTime(times.findViewById(R.id.tv_time_from), 1, 0);
		assertEquals(tomorrow, ((TextView) times.findViewById(R.id.tv_time_to)).getText().toString());
		grid.getChildAt(1).findViewById(R.id.tv_class_time).performClick();
		grid.getChildAt(6).findViewById(R.id.tv_class_time).performClick();
		// seeded counts the seed's rows already starting tomorrow, so the check below needs only
		// the two new rows, one per checked slot, found after the seeded ones in table order.
		int seeded = backend.select("leave_requests", "start_time", tomorrow).length();
		times.findViewById(R.id.tv_set_to_can_not_appointment).performClick();
		waitUntil(times::isFinishing);
		assertEquals(times.getString(R.string.setting_appointment_time_su), latestToast());
		JSONArray rows = backend.select("leave_requests", "start_time", tomorrow);
		assertEquals(seeded + 2, rows.length());
		JSONObject first = rows.getJSONObject(seeded);
		// A blocked slot is stored with both dates on the chosen day, the slot's own times and
		// is_audit "1".
		assertEquals(tomorrow + " 09:00-10:00 1", first.getString("end_time") + " "
				+ first.getString("appoint_start_time") + "-" + first.getString("appoint_end_time")
				+ " " + first.getString("is_audit"));
	}

	/**
	 * The first submit, with slot 1 checked, meets the row put in above for tomorrow 09:00-10:00.
	 * The second, with only slot 4 checked, is refused with a different toast, and booking 1006
	 * now falls on tomorrow. The final count of four means neither attempt stored a row.
	 */
	@Test
	public void appointmentTimeAlreadySetOrBookedIsRefused() throws Exception {
		signIn();
		backend.table("leave_requests").put(new JSONObject().put("user_time_seting_id", "9").put("user_id", "101")
				.put("start_time", day(1)).put("end_time", day(1)).put("appoint_start_time", "09:00")
				.put("appoint_end_time", "10:00").put("apply_vacation_reason", "").put("is_audit", "1").put("no_pass_reason", ""));
		backend.find("bookings", "order_id", "1006").put("appointment_time", day(1));
		Activity times = open(new Intent(RuntimeEnvironment.getApplication(), ZzlSetAppointmentTimeActivity.class));
		waitUntil(() -> times.findViewById(R.id.gv_time) != null);
		GridView grid = times.findViewById(R.id.gv_time);
		View slot2 = grid.getChildAt(1).findViewById(R.id.tv_class_time);
		slot2.performClick();
		times.findViewById(R.id.tv_set_to_can_not_appointment).performClick();
		waitUntil(() -> times.getString(R.string.setting_appointment_time_have2).equals(latestToast()));
		// Tapping slot 1 again unchecks it, so the second submit carries only slot 4.
		slot2.performClick();
		grid.getChildAt(4).findViewById(R.id.tv_class_time).performClick();
		times.findViewById(R.id.tv_set_to_can_not_appointment).performClick();
		waitUntil(() -> times.getString(R.string.setting_appointment_time_have).equals(latestToast()));
		assertEquals(4, backend.table("leave_requests").length());
	}

	/**
	 * Twelve extra slots make the grid long enough to scroll, so its cell views get recycled. Only
	 * slot 0 is checked. After scrolling down, no visible recycled cell may show a check, and
	 * after scrolling back only position 0 may, so the check is kept per slot, not per view. The
	 * submit then sends "1" for that one slot.
	 */
	@Test
	public void aSlotScrolledOutAndBackKeepsItsOwnCheck() throws Exception {
		signIn();
		for (int i = 9; i <= 20; i++) {
			backend.table("time_slots").put(new JSONObject().put("time_seting_id", "" + i).put("start_time", i + ":00").put("end_time", i + ":30"));
		}
		Activity times = open(new Intent(RuntimeEnvironment.getApplication(), ZzlSetAppointmentTimeActivity.class));
		waitUntil(() -> times.findViewById(R.id.gv_time) != null);
		GridView grid = times.findViewById(R.id.gv_time);
		((CheckBox) grid.getChildAt(0)).performClick();
		grid.scrollListBy(2000);
		assertTrue(grid.getFirstVisiblePosition() > 0);
		for (int i = 0; i < grid.getChildCount(); i++) {
			// The assertion message is the cell's text, so a failure names the slot that showed a
			// stale check.
			assertFalse(texts(grid.getChildAt(i)), ((CheckBox) grid.getChildAt(i)).isChecked());
		}
		grid.scrollListBy(-2000);
		assertEquals(0, grid.getFirstVisiblePosition());
		for (int i = 0; i < grid.getChildCount(); i++) {
			assertEquals(texts(grid.getChildAt(i)), i == 0, ((CheckBox) grid.getChildAt(i)).isChecked());
		}
		times.findViewById(R.id.tv_set_to_can_not_appointment).performClick();
		waitUntil(times::isFinishing);
		assertEquals("1", backend.lastRequest("addusertimesetinginfo").param("time_seting_str"));
	}

	/**
	 * There is no signIn here, so the session has no user. Each screen is still opened, and the
	 * leave form is filled and submitted. The five paths are checked only after all the screens
	 * have been opened.
	 */
	@Test
	public void loggedOutTheCoachingScreensSendTheSessionsEmptyId() throws Exception {
		open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		open(new Intent(RuntimeEnvironment.getApplication(), SystemMsgActivity.class));
		open(new Intent(RuntimeEnvironment.getApplication(), TeachingRecordActivity.class));
		open(new Intent(RuntimeEnvironment.getApplication(), OrderCarDetailActivity.class));
		Activity apply = open(new Intent(RuntimeEnvironment.getApplication(), ApplyVacationActivity.class));
		((EditText) apply.findViewById(R.id.et_vacation)).setText("参加培训");
		// Two days ahead from 19:00 to 21:00 passes the form's own checks (the same values succeed
		// in applyForLeaveThenItIsListed), so the addapplyvacation request is actually sent.
		pickTime(apply.findViewById(R.id.tv_vacation_start), 2, 19);
		pickTime(apply.findViewById(R.id.tv_vacation_end), 2, 21);
		apply.findViewById(R.id.tv_vacation_sure).performClick();
		for (String path : new String[] {"coachindex", "systemmsglist", "trainrecordlist", "appointmentorderlist", "addapplyvacation"}) {
			sentEmptyUserId(path);
		}
	}

	/**
	 * Child 0 of main's bottom layout holds the tab buttons, and the third of them shows the page
	 * with the leave link. Row 2 is compared exactly, so that approved request shows no reason
	 * text, while the refused row 1 carries its reason.
	 */
	@Test
	public void j19LeaveRequestsWithTheirAuditState() throws Exception {
		signIn();
		Activity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		ViewGroup tabs = (ViewGroup) ((HHBaseActivity) main).getBaseBottomLayout().getChildAt(0);
		tabs.getChildAt(2).performClick();
		waitUntil(() -> main.findViewById(R.id.tv_my_apply_jia) != null);
		main.findViewById(R.id.tv_my_apply_jia).performClick();
		ZzlVacationListActivity leave = (ZzlVacationListActivity) open(nextStarted(main));
		waitUntil(() -> leave.getPageDataList().size() == 3);
		assertThat(texts(row(leave.getPageListView(), 0)), containsString("2026-12-24-2026-12-25|待审核|08:00-18:00"));
		assertThat(texts(row(leave.getPageListView(), 1)), containsString("未通过|14:00-15:00|该时段学员预约较多，请调整"));
		assertEquals("2026-11-02-2026-11-03|已通过|08:00-09:00", texts(row(leave.getPageListView(), 2)));
	}

	/**
	 * The rating screen checks the project first and the content second. The test hands the
	 * picker's result code and intent back to the rating screen itself through receiveResult. A
	 * rating of zero still shows "1.0分". The stored score keeps its decimal, "4.0", unlike the "4"
	 * from the per-project form in j16, and booking 1004's order_state becomes "3".
	 */
	@Test
	public void rateALessonWithAProjectStarsAndText() throws Exception {
		signIn();
		Activity rate = open(new Intent(RuntimeEnvironment.getApplication(), AddCommentActivity.class).putExtra("orderId", "1004"));
		rate.findViewById(R.id.tv_comment_sure).performClick();
		assertEquals(rate.getString(R.string.hint_add_comment_project), latestToast());
		rate.findViewById(R.id.tv_comment_project).performClick();
		Intent pick = nextStarted(rate);
		ProjectListActivity projects = (ProjectListActivity) open(pick);
		waitUntil(() -> projects.getPageDataList().size() == 5);
		click(projects.getPageListView(), 1);
		assertEquals(Activity.RESULT_OK, shadowOf(projects).getResultCode());
		shadowOf(rate).receiveResult(pick, Activity.RESULT_OK, shadowOf(projects).getResultIntent());
		assertEquals("侧方停车", ((TextView) rate.findViewById(R.id.tv_comment_project)).getText().toString());

		rate.findViewById(R.id.tv_comment_sure).performClick();
		assertEquals(rate.getString(R.string.hint_add_comment_content), latestToast());
		((RatingBar) rate.findViewById(R.id.rat_comment)).setRating(0f);
		assertEquals("1.0分", ((TextView) rate.findViewById(R.id.tv_comment_score)).getText().toString());
		((RatingBar) rate.findViewById(R.id.rat_comment)).setRating(4f);
		((EditText) rate.findViewById(R.id.et_comment_content)).setText("停车位置准确");
		rate.findViewById(R.id.tv_comment_sure).performClick();
		waitUntil(rate::isFinishing);
		assertEquals(rate.getString(R.string.deal_su), latestToast());
		JSONObject added = backend.find("trainee_comments", "order_id", "1004");
		assertEquals("22 4.0 停车位置准确", added.getString("car_subject_id") + " " + added.getString("score") + " "
				+ added.getString("comment_content"));
		assertEquals("3", backend.find("bookings", "order_id", "1004").getString("order_state"));
	}

	/**
	 * The same three leave requests as in j19, shown in another layout: start and end joined by
	 * "~", then the state and reason, with the refusal reason under its own label.
	 */
	@Test
	public void leaveListShowsApplicationsAndRefusalReasons() throws Exception {
		signIn();
		ApplyJiaActivity leave = (ApplyJiaActivity) open(new Intent(RuntimeEnvironment.getApplication(), ApplyJiaActivity.class));
		waitUntil(() -> leave.getPageDataList().size() == 3);
		assertThat(texts(row(leave.getPageListView(), 0)), containsString("2026-12-24 08:00~2026-12-25 18:00|待审核|家中有事"));
		assertThat(texts(row(leave.getPageListView(), 1)), containsString("未通过原因：该时段学员预约较多，请调整"));
	}

	/**
	 * The form's checks run in this order: reason, start picked before the end field will act, end
	 * present, end after start. The end of 18:00 is refused because it comes before the 19:00
	 * start.
	 */
	@Test
	public void applyForLeaveThenItIsListed() throws Exception {
		signIn();
		Activity apply = open(new Intent(RuntimeEnvironment.getApplication(), ApplyVacationActivity.class));
		apply.findViewById(R.id.tv_vacation_sure).performClick();
		assertEquals(apply.getString(R.string.hint_vacation_reason), latestToast());
		((EditText) apply.findViewById(R.id.et_vacation)).setText("参加培训");
		// Tapping the end field before any start has been picked gives the start-hint toast.
		apply.findViewById(R.id.tv_vacation_end).performClick();
		assertEquals(apply.getString(R.string.hint_vacation_start), latestToast());
		pickTime(apply.findViewById(R.id.tv_vacation_start), 2, 19);
		apply.findViewById(R.id.tv_vacation_sure).performClick();
		assertEquals(apply.getString(R.string.hint_vacation_end), latestToast());
		pickTime(apply.findViewById(R.id.tv_vacation_end), 2, 18);
		assertEquals(apply.getString(R.string.choose_time_latter), latestToast());
		pickTime(apply.findViewById(R.id.tv_vacation_end), 2, 21);

		// a trainee has booked a lesson in that evening
		backend.find("bookings", "order_id", "1006").put("appointment_time", day(2)).put("start_time", "20:00").put("end_time", "21:00");
		apply.findViewById(R.id.tv_vacation_sure).performClick();
		waitUntil(() -> apply.getString(R.string.no_vacation).equals(latestToast()));
		// Starting at 21:00, the booking only touches the leave's end and no longer blocks it, so
		// the retry goes through.
		backend.find("bookings", "order_id", "1006").put("start_time", "21:00").put("end_time", "22:00");
		apply.findViewById(R.id.tv_vacation_sure).performClick();
		waitUntil(apply::isFinishing);
		assertEquals(apply.getString(R.string.deal_su), latestToast());

		ZzlVacationListActivity leave = (ZzlVacationListActivity) open(new Intent(RuntimeEnvironment.getApplication(), ZzlVacationListActivity.class));
		waitUntil(() -> leave.getPageDataList().size() == 4);
		// The new request is listed first and still pending, four rows in all.
		assertThat(texts(row(leave.getPageListView(), 0)), containsString(day(2) + "-" + day(2) + "|待审核|19:00-21:00"));
	}

	/** The booking tab with the given mark. */
	private static OrderCarDetailFragment tab(Activity activity, String mark) {
		// Every fragment in the manager must carry arguments with a "mark", or getArguments() or
		// getString gives null and the loop ends in a NullPointerException instead of the
		// AssertionError below.
		for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
			if (fragment.getArguments().getString("mark").equals(mark)) {
				return (OrderCarDetailFragment) fragment;
			}
		}
		throw new AssertionError("no tab " + mark);
	}

	/** The view of the list's data row at index, as the list shows it. */

	private static void click(ListView list, int index) {
		// Header views take a ListView's first positions, so data row index sits at index plus the
		// header count; with one header, row 1 is position 2, which is also the position the
		// wrapping adapter's getItemId expects.
		int position = index + list.getHeaderViewsCount();
		list.performItemClick(row(list, index), position, list.getAdapter().getItemId(position));
	}

	/** The texts of the visible text views under view, in order, joined by "|". */
	private static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	/**
	 * Walks depth-first in child order. A view that is not VISIBLE hides its whole subtree, and an
	 * empty TextView adds nothing, so no "||" appears. Example: visible "A", gone "B" and visible
	 * "C" give "A|C". Nested ListViews are skipped, so a screen's text leaves out list rows, which
	 * the tests read row by row. Any TextView subclass (a CheckBox, an EditText) counts as text.
	 */
	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(out.length() == 0 ? "" : "|").append(((TextView) view).getText());
		} else if (view instanceof ViewGroup && !(view instanceof ListView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** Types the booking id into the scanner stand-in and opens the booking it starts. */
	private static Activity scan(Activity capture, String orderId) throws Exception {
		((EditText) capture.findViewById(R.id.capture_manual_text)).setText(orderId);
		capture.findViewById(R.id.capture_manual_open).performClick();
		Intent next = nextStarted(capture);
		// The intent from capture must carry fromCapture true; details opened this way show the
		// bottom action button.
		assertTrue(next.getBooleanExtra("fromCapture", false));
		return open(next);
	}

	private static void dialogSure() {
		// getLatestDialog gives the most recently shown dialog, so this must follow the tap that
		// opens the confirm dialog; with no dialog yet it returns null and the call fails.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
	}

	/** The date days from today, "yyyy-MM-dd". */
	private static String day(int days) {
		// Uses the default time zone and locale; day(0) is today, day(1) tomorrow, and negative
		// values go back.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	/** Taps view, picks the day days from today at hour o'clock in the time window it opens, and confirms. */
	private static void pickTime(View view, int days, int hour) {
		view.performClick();
		// Relies on the tap opening a popup window and takes the newest one shown.
		View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, days);
		((DatePicker) window.findViewById(R.id.dp_time_popup)).updateDate(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		((TimePicker) window.findViewById(R.id.tp_time_popup)).setCurrentHour(hour);
		((TimePicker) window.findViewById(R.id.tp_time_popup)).setCurrentMinute(0);
		window.findViewById(R.id.tv_time_popup_sure).performClick();
	}
}
