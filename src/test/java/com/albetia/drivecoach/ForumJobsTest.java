/*
 * Exercises the forum screens end to end in Robolectric: each test signs in or opens a screen by
 * intent, waits for the asynchronous load to fill the page's data list, then taps views and checks
 * both the rendered text and the rows stored in `backend`. Most assertions compare against app
 * string resources formatted with the expected counts, so wording changes in resources do not
 * break them. The private helpers at the end wrap recurring steps: opening a topic or board and
 * waiting for a known row count, capturing the toast an action raises, working the top bar and
 * popup sheets, and faking the image picker's result.
 */
package com.albetia.drivecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.drivecoach.base.ImageBrowerActivity;
import com.albetia.drivecoach.frgment.TopicMyCollectFragment;
import com.albetia.drivecoach.frgment.TopicMyPublishFragment;
import com.albetia.drivecoach.frgment.TopicReplyFragment;
import com.albetia.drivecoach.model.TopicItemModel;
import com.albetia.drivecoach.ui.AboutUsActivity;
import com.albetia.drivecoach.ui.TopicDetailActivity;
import com.albetia.drivecoach.ui.TopicListAcytivity;
import com.albetia.drivecoach.ui.TopicMainActivity;
import com.albetia.drivecoach.ui.TopicMyActivity;
import com.albetia.drivecoach.ui.TopicPulishActivity;
import com.albetia.drivecoach.ui.ZsjAddMsgBoardInfoActivity;
import com.albetia.drivecoach.ui.ZsjAddToTopicReportActivity;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** J36–J44 and J55: the forum, driven through its screens against the backend stand-in. */
public class ForumJobsTest extends AppTestBase {

	/**
	 * Walks from the board overview into one board's list. It checks the counts shown in the
	 * header, the pinned topic, the newest-first order, image thumbs, re-sorting and opening the
	 * pinned topic.
	 */
	@Test
	public void j36BoardsThenBoardListWithPinnedTopicsThumbsAndSort() throws Exception {
		// Signs in first because the overview is loaded for a signed-in user here, unlike the
		// plain list opened by openList.
		signIn();
		TopicMainActivity main = (TopicMainActivity) open(new Intent(app(), TopicMainActivity.class));
		// Three boards are expected, and the view pager splits them over two pages, as the next
		// line asserts.
		waitUntil(() -> main.getPageDataList().size() == 3);
		assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter().getCount());
		View board = row(main.getPageListView(), 0);
		assertEquals("学车交流", text(board, R.id.tv_topic_main_title));
		assertEquals(app().getString(R.string.topic_num, "4"), text(board, R.id.tv_topic_main_num));

		// Passes the header count as the position so the click lands on the first board, not on a
		// header row.
		main.getPageListView().performItemClick(board, main.getPageListView().getHeaderViewsCount(), 0);
		TopicListAcytivity list = (TopicListAcytivity) follow(main);
		waitUntil(() -> list.getPageDataList().size() == 4);
		assertEquals("学车交流", text(list, R.id.tv_topic_top_title));
		assertEquals(app().getString(R.string.topic_count_today, "0"), text(list, R.id.tv_topic_top_count_today));
		assertEquals(app().getString(R.string.topic_count_all, "4"), text(list, R.id.tv_topic_top_count_all));
		LinearLayout pinned = list.findViewById(R.id.ll_topic_top_top);
		assertEquals("论坛发帖规范，发帖前请阅读", ((TextView) pinned.getChildAt(0)).getText().toString());
		// Topics come back newest first by id, 4 to 1, before any sort is chosen.
		assertEquals(Arrays.asList("4", "3", "2", "1"), ids(list.getPageDataList()));
		// thumbs: two in a row for topic 2; topic 3's single image sized from its URL's _800x600
		ViewGroup two = row(list.getPageListView(), 2).findViewById(R.id.mtimg_topic);
		assertEquals(2, ((ViewGroup) two.getChildAt(0)).getChildCount());
		ViewGroup one = row(list.getPageListView(), 1).findViewById(R.id.mtimg_topic);
		ViewGroup.LayoutParams size = one.getChildAt(0).getLayoutParams();
		// The thumb keeps the 800:600 ratio parsed from its URL, allowing an off-by-one from
		// integer division; for example a width of 400 gives a height of 300.
		assertEquals(size.width * 600 / 800, size.height, 1);
		one.getChildAt(0).performClick();
		assertEquals(ImageBrowerActivity.class.getName(), nextStarted(list).getComponent().getClassName());

		// The second child of the top bar's more layout opens the sort popup, and its middle
		// option re-sorts the list.
		moreLayout(list).getChildAt(1).performClick();
		popup().findViewById(R.id.tv_middle).performClick();
		// Waiting on the first id rather than the size, because re-sorting keeps four rows and
		// only their order changes.
		waitUntil(() -> list.getPageDataList().get(0).getTopic_id().equals("2"));
		assertEquals(Arrays.asList("2", "4", "3", "1"), ids(list.getPageDataList()));

		pinned.getChildAt(0).performClick();
		Intent detail = nextStarted(list);
		assertEquals(TopicDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The pinned header row opens topic 1 even though it sits above the sorted list.
		assertEquals("1", detail.getStringExtra("topicId"));
	}

	/**
	 * Checks two things: a thumb opens the viewer with a position and length that skip gallery
	 * entries lacking a thumb, and the pinned header keeps its topic after a reload.
	 */
	@Test
	public void j36PinnedTopicStillOpensAfterTheListReloadsAndAThumbOpensItsImage() throws Exception {
		// the first image of topic 2 has no thumb, so the viewer leaves it out
		backend.find("topics", "topic_id", "2").getJSONArray("topic_gallery").getJSONObject(0).put("topic_thumb_img", "");
		// Board 1 lists four topics; the mutation above happens before this load so topic 2
		// arrives with an empty first thumb.
		TopicListAcytivity list = openList("1", 4);
		ViewGroup thumbs = (ViewGroup) ((ViewGroup) row(list.getPageListView(), 2).findViewById(R.id.mtimg_topic)).getChildAt(0);
		// Clicking the same thumb twice must give identical extras, so repeated taps do not
		// accumulate images in the viewer list.
		for (int i = 0; i < 2; i++) {
			thumbs.getChildAt(1).performClick();
			Intent viewer = nextStarted(list);
			// The tapped thumb is the second child, yet it is position 0 of a list of length 1,
			// because the entry without a thumb is dropped.
			assertEquals(0, viewer.getIntExtra("flag_image_position", -1));
			assertEquals(1, viewer.getIntExtra("flag_image_length", 0));
		}

		// Unpinning only in the backend means the reloaded data no longer marks topic 1 as pinned,
		// while the header still holds the view built earlier.
		backend.find("topics", "topic_id", "1").put("is_top", "0"); // unpinned after the header was built
		moreLayout(list).getChildAt(1).performClick();
		popup().findViewById(R.id.tv_middle).performClick();
		waitUntil(() -> list.getPageDataList().get(0).getTopic_id().equals("2"));
		((LinearLayout) list.findViewById(R.id.ll_topic_top_top)).getChildAt(0).performClick();
		assertEquals("1", nextStarted(list).getStringExtra("topicId"));
	}

	/**
	 * Opens topic 2 with its three comments and checks the header fields, the image sizing, nested
	 * replies, a comment's gallery and re-sorting of comments.
	 */
	@Test
	public void j37TopicWithImagesCommentsNestedRepliesAndSort() throws Exception {
		TopicDetailActivity detail = openTopic("2", 3);
		assertEquals(app().getString(R.string.topic_from, "学车交流"), text(detail, R.id.tv_topic_detail_top_from));
		assertEquals("科目二倒车入库的三个要点", text(detail, R.id.tv_topic_detail_top_title));
		assertEquals("陈教练", text(detail, R.id.tv_topic_detail_top_name));
		assertEquals("3", text(detail, R.id.tv_topic_detail_top_comment));
		assertEquals("2", text(detail, R.id.tv_topic_detail_top_prise));
		// The stored visit count reads 37 once the detail has loaded.
		assertEquals("37", backend.find("topics", "topic_id", "2").getString("visit_count"));
		LinearLayout images = detail.findViewById(R.id.ll_topic_detail_top_img);
		// Images span the screen width minus 32dp of padding, and each height follows its own
		// aspect ratio.
		int width = HHScreenUtils.getScreenWidth(detail) - HHDensityUtils.dip2px(detail, 32);
		// The first image is 640x480, so its height is 480*width/640; for a width of 320 that is
		// 240.
		assertEquals(480 * width / 640, images.getChildAt(0).getLayoutParams().height);
		// The second image is portrait, 480x640, so for a width of 320 its height is 640*320/480 =
		// 426.
		assertEquals(640 * width / 480, images.getChildAt(1).getLayoutParams().height);

		View first = row(detail.getPageListView(), 0);
		assertEquals("讲得很清楚，收藏了。", text(first, R.id.tv_topic_comment_content));
		assertEquals("1", text(first, R.id.tv_topic_comment_prise));
		ViewGroup replies = first.findViewById(R.id.ll_topic_comment_second);
		// A reply to the comment renders as "name:text", while a reply to another reply renders
		// with both names joined by the literal 回复.
		assertEquals("陈教练:谢谢支持！", ((TextView) replies.getChildAt(0)).getText().toString());
		assertEquals("王教练 回复 陈教练:同意，讲得好。", ((TextView) replies.getChildAt(1)).getText().toString());
		ViewGroup gallery = row(detail.getPageListView(), 1).findViewById(R.id.mtimg_topic_comment);
		assertEquals(View.VISIBLE, gallery.getVisibility());
		// The second comment carries exactly one image in its gallery row.
		assertEquals(1, ((ViewGroup) gallery.getChildAt(0)).getChildCount());

		moreLayout(detail).getChildAt(1).performClick();
		popup().findViewById(R.id.tv_middle).performClick();
		// After sorting, comment 7 leads and comment 1 moves to the third place.
		waitUntil(() -> detail.getPageDataList().get(0).getComment_id().equals("7"));
		assertEquals("1", detail.getPageDataList().get(2).getComment_id());
	}

	@Test
	public void j38PublishTopicWithImagesHeadsTheBoardList() throws Exception {
		signIn();
		TopicListAcytivity list = openList("1", 4);
		topBar(list).getMoreTextView().performClick();
		// Robolectric records the for-result start instead of launching it, so the publish screen
		// is built by hand from the captured intent.
		ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
		TopicPulishActivity publish = Robolectric.buildActivity(TopicPulishActivity.class, request.intent).setup().get();
		TextView send = topBar(publish).getMoreTextView();
		EditText title = publish.findViewById(R.id.et_publish_title);
		((EditText) publish.findViewById(R.id.et_publish_content)).setText("今天第一次带新学员，分享一下流程。");
		// The counter shows 17, the length of the content just typed, formatted through the limit
		// string.
		assertEquals(app().getString(R.string.formate_topic_publish_limit, "17"), text(publish, R.id.tv_publish_content_limite));
		// Sending with content but no title is refused with the title prompt.
		assertEquals(app().getString(R.string.input_topic_publish_title), toastOf(send::performClick));

		GridView grid = publish.findViewById(R.id.gridview);
		// Tapping the first grid cell launches a chooser for images, started for result.
		grid.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
		shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, picked(image("a.png", 300, 200), image("b.png", 120, 160)));
		// Two picked images leave the grid with three cells.
		assertEquals(3, grid.getAdapter().getCount());
		title.setText("带新学员的第一课");
		assertEquals(app().getString(R.string.publish_su), toastOf(send::performClick));
		assertTrue(publish.isFinishing());
		JSONObject topic = backend.find("topics", "topic_title", "带新学员的第一课");
		assertEquals("1", topic.getString("topic_class_id"));
		assertEquals("101", topic.getString("user_id"));
		JSONArray uploaded = topic.getJSONArray("topic_gallery");
		assertEquals(2, uploaded.length());
		// Upload names carry the picked images' sizes in pick order, 300x200 then 120x160.
		assertTrue(uploaded.getJSONObject(0).getString("topic_source_img").endsWith("_300x200.jpg"));
		assertTrue(uploaded.getJSONObject(1).getString("topic_source_img").endsWith("_120x160.jpg"));

		// Feeding the publish screen's result back to the list puts the new topic on top without a
		// reload.
		shadowOf(list).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(publish).getResultIntent());
		assertEquals("带新学员的第一课", list.getPageDataList().get(0).getTopic_title());
		// A fresh load of board 1 returns five topics, the new one first, and today's count is 1.
		TopicListAcytivity reopened = openList("1", 5);
		assertEquals(topic.getString("topic_id"), reopened.getPageDataList().get(0).getTopic_id());
		assertEquals(app().getString(R.string.topic_count_today, "1"), text(reopened, R.id.tv_topic_top_count_today));
	}

	/**
	 * Board 3 starts empty, so the first topic published there must appear in the list after the
	 * result comes back. Typing into the content field must keep the cursor where each insert
	 * lands.
	 */
	@Test
	public void j38FirstTopicOfAnEmptyBoardIsListedAndTypingKeepsTheCursor() throws Exception {
		signIn();
		TopicListAcytivity list = (TopicListAcytivity) open(new Intent(app(), TopicListAcytivity.class).putExtra("clazzId", "3"));
		// The board is empty, so there is no row count to wait for; waiting on the list request
		// shows that loading has finished.
		waitUntil(() -> backend.lastRequest("topiclist") != null);
		topBar(list).getMoreTextView().performClick();
		ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
		TopicPulishActivity publish = Robolectric.buildActivity(TopicPulishActivity.class, request.intent).setup().get();
		EditText content = publish.findViewById(R.id.et_publish_content);
		// Inserting at the selection end mimics typing: "科目二 " then "倒库" gives "科目二 倒库".
		content.getText().insert(content.getSelectionEnd(), "科目二 "); // typed at the cursor
		content.getText().insert(content.getSelectionEnd(), "倒库");
		// Moving the cursor to 2 places it after "科目"; two inserts there must land in order,
		// giving "科目考试二 倒库", which proves the cursor advanced after each insert.
		content.setSelection(2);
		content.getText().insert(content.getSelectionEnd(), "考");
		content.getText().insert(content.getSelectionEnd(), "试");
		assertEquals("科目考试二 倒库", content.getText().toString());
		((EditText) publish.findViewById(R.id.et_publish_title)).setText("第一帖");
		assertEquals(app().getString(R.string.publish_su), toastOf(topBar(publish).getMoreTextView()::performClick));

		shadowOf(list).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(publish).getResultIntent());
		// The list fills from one row only once the publish result arrives.
		waitUntil(() -> list.getPageDataList().size() == 1);
		assertEquals("第一帖", text(row(list.getPageListView(), 0), R.id.tv_topic_list_title));
	}

	/**
	 * Posts a top-level comment with one image, then replies to a nested reply and checks what the
	 * backend stores for each.
	 */
	@Test
	public void j39CommentWithAnImageThenReplyToANestedReply() throws Exception {
		TopicDetailActivity detail = openTopic("2", 3);
		detail.findViewById(R.id.ll_topic_detail_bottom_comment).performClick();
		View dialog = commentDialog(detail);
		TextView send = dialog.findViewById(R.id.tv_topic_send);
		// Sending before any text is entered is refused with the content prompt.
		assertEquals(app().getString(R.string.input_comment_content), toastOf(send::performClick));
		for (int i = 0; i < 3; i++) {
			dialog.findViewById(R.id.iv_topic_add_img).performClick(); // shown, hidden (images dropped), shown
		}
		((GridView) dialog.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
		// One picked image produces the count toast checked on the next line.
		shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, picked(image("c.png", 240, 180)));
		assertEquals("选择了1张图片", latestToast());
		((EditText) dialog.findViewById(R.id.et_topic_reply)).setText("我也来说两句");
		assertEquals(app().getString(R.string.add_su), toastOf(send::performClick));
		// The comment counter rises from 3 to 4, and the new comment is appended as row index 3.
		assertEquals("4", text(detail, R.id.tv_topic_detail_top_comment));
		assertEquals("我也来说两句", text(row(detail.getPageListView(), 3), R.id.tv_topic_comment_content));
		JSONObject comment = backend.find("topic_comments", "content", "我也来说两句");
		// A top-level comment is stored with post_id "0".
		assertEquals("0", comment.getString("post_id"));
		assertTrue(comment.getJSONArray("comment_gallery").getJSONObject(0).getString("comment_big_img").endsWith("_240x180.jpg"));

		ViewGroup replies = row(detail.getPageListView(), 0).findViewById(R.id.ll_topic_comment_second);
		// Tapping the first nested reply opens a fresh dialog addressed to that reply's author.
		replies.getChildAt(0).performClick();
		dialog = commentDialog(detail);
		EditText input = dialog.findViewById(R.id.et_topic_reply);
		assertEquals(app().getString(R.string.formate_topic_reply_hint, "陈教练"), input.getHint().toString());
		input.setText("收到");
		assertEquals(app().getString(R.string.add_su), toastOf(dialog.findViewById(R.id.tv_topic_send)::performClick));
		JSONObject reply = backend.find("topic_comments", "content", "收到");
		// The reply stores the parent comment's id "1" as post_id and the replied-to name as
		// pnick_name, and the first comment then lists three replies.
		assertEquals("1", reply.getString("post_id"));
		assertEquals("陈教练", reply.getString("pnick_name"));
		assertEquals(3, detail.getPageDataList().get(0).getComment_reply_list().size());
	}

	/**
	 * The comment list must only change when the worker's message is handled on the main thread,
	 * not from the worker itself.
	 */
	@Test
	public void j39CommentJoinsTheListOnTheMainThread() throws Exception {
		TopicDetailActivity detail = openTopic("2", 3);
		detail.findViewById(R.id.ll_topic_detail_bottom_comment).performClick();
		View dialog = commentDialog(detail);
		((EditText) dialog.findViewById(R.id.et_topic_reply)).setText("先看看");
		dialog.findViewById(R.id.tv_topic_send).performClick();
		// Polls with a ten-second deadline for message 3 to reach the handler, without running the
		// main looper meanwhile.
		long end = System.currentTimeMillis() + 10000;
		while (!detail.getHandler().hasMessages(3)) { // the worker's reply (TOPIC_COMMENT), the main looper not idled
			assertTrue(System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		// With that message still queued, the list keeps its three comments, so nothing was
		// appended from the worker thread.
		assertEquals(3, detail.getPageDataList().size());
		waitUntil(() -> detail.getPageDataList().size() == 4);
		assertEquals("先看看", text(row(detail.getPageListView(), 3), R.id.tv_topic_comment_content));
	}

	/**
	 * Recreates the detail screen while the image picker is open and delivers the picker's result
	 * to the new instance. That result must neither reopen the comment dialog nor lose the loaded
	 * topic.
	 */
	@Test
	public void j39RecreatedWithThePickerOpenTheCommentDialogClosesAndTheTopicStays() throws Exception {
		signIn();
		ActivityController<TopicDetailActivity> page = Robolectric.buildActivity(TopicDetailActivity.class,
				new Intent(app(), TopicDetailActivity.class).putExtra("topicId", "2")).setup();
		// Waits for three comments before recreating, so there is a loaded state to compare
		// against.
		waitUntil(() -> page.get().getPageDataList().size() == 3);
		page.get().findViewById(R.id.ll_topic_detail_bottom_comment).performClick();
		View dialog = commentDialog(page.get());
		dialog.findViewById(R.id.iv_topic_add_img).performClick();
		((GridView) dialog.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		Intent pick = shadowOf(page.get()).getNextStartedActivityForResult().intent;
		// Recreation replaces the activity; page.get() now returns the new instance, which
		// receives the picker result.
		page.recreate(); // rotated in the picker
		TopicDetailActivity detail = page.get();
		shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, picked(image("d.png", 80, 60)));
		waitUntil(() -> detail.getPageDataList().size() == 3);
		// After recreation the dialog fragment tagged "tag" is gone, and the topic still shows its
		// three comments.
		assertNull(detail.getSupportFragmentManager().findFragmentByTag("tag"));
	}

	/**
	 * Liking toggles both the counter and the button label, and the backend's praise rows follow
	 * each toggle.
	 */
	@Test
	public void j40LikeAndUnlikeTheTopicThenLikeAComment() throws Exception {
		TopicDetailActivity detail = openTopic("2", 3);
		View praise = detail.findViewById(R.id.ll_topic_detail_bottom_praise);
		assertEquals(app().getString(R.string.topic_praise_su), toastOf(praise::performClick));
		assertEquals("3", text(detail, R.id.tv_topic_detail_top_prise));
		assertEquals(app().getString(R.string.cancel), text(detail, R.id.tv_topic_detail_bottom_praise));
		// Praising topic 2 adds a third praise row for key 2; cancelling removes it, back to two.
		assertEquals(3, backend.select("topic_praises", "key_id", "2").length());
		assertEquals(app().getString(R.string.cancel_su), toastOf(praise::performClick));
		assertEquals("2", text(detail, R.id.tv_topic_detail_top_prise));
		assertEquals(2, backend.select("topic_praises", "key_id", "2").length());

		TextView commentPraise = row(detail.getPageListView(), 0).findViewById(R.id.tv_topic_comment_prise);
		assertEquals(app().getString(R.string.topic_praise_su), toastOf(commentPraise::performClick));
		assertEquals("2", commentPraise.getText().toString());
		JSONArray mine = backend.select("topic_praises", "user_id", "101");
		assertEquals(1, mine.length());
		// User 101's only praise row is for comment 1, with type "1".
		assertEquals(Arrays.asList("1", "1"), Arrays.asList(mine.getJSONObject(0).getString("type"), mine.getJSONObject(0).getString("key_id")));
	}

	/**
	 * The favourites tab is open before topic 3 is favourited, and its list must follow each
	 * toggle without being reopened.
	 */
	@Test
	public void j41FavouriteAndUnfavouriteFollowedByTheFavouritesTab() throws Exception {
		signIn();
		TopicMyActivity my = (TopicMyActivity) open(new Intent(app(), TopicMyActivity.class));
		TopicMyCollectFragment favourites = fragment(my, TopicMyCollectFragment.class);
		waitUntil(() -> favourites.getPageDataList().size() == 1);
		TopicDetailActivity detail = openTopic("3", 1);
		View collect = detail.findViewById(R.id.ll_topic_detail_bottom_collect);
		assertEquals(app().getString(R.string.collect_su), toastOf(collect::performClick));
		assertEquals(app().getString(R.string.cancel), text(detail, R.id.tv_topic_detail_bottom_collect));
		// The tab grows from one to two entries, with topic 3 first; cancelling brings it back to
		// one.
		waitUntil(() -> favourites.getPageDataList().size() == 2);
		assertEquals("3", favourites.getPageDataList().get(0).getTopic_id());
		assertEquals(app().getString(R.string.cancel_su), toastOf(collect::performClick));
		assertEquals(app().getString(R.string.collect), text(detail, R.id.tv_topic_detail_bottom_collect));
		waitUntil(() -> favourites.getPageDataList().size() == 1);
	}

	/**
	 * Sharing a topic and the app both go through a send chooser; only the link at the end of each
	 * text is checked.
	 */
	@Test
	public void j42ShareTheTopicAndTheAppLinkThroughTheSendChooser() throws Exception {
		TopicDetailActivity detail = openTopic("2", 3);
		detail.findViewById(R.id.ll_topic_detail_bottom_share).performClick();
		Intent send = shared(detail);
		assertEquals(app().getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(" http://api.service.example/page/topic_2.html"));

		AboutUsActivity about = (AboutUsActivity) open(new Intent(app(), AboutUsActivity.class));
		about.findViewById(R.id.tv_shape_app).performClick();
		assertTrue(shared(about).getStringExtra(Intent.EXTRA_TEXT).endsWith("/coachdownload.html"));
	}

	/**
	 * A report needs a reason. With one, it is stored with user, topic and type 0, and the report
	 * screen closes. A comment's report button starts the report screen with type "1" and the
	 * comment's id.
	 */
	@Test
	public void j43ReportTheTopicWithItsReasonAndOpenACommentsReport() throws Exception {
		TopicDetailActivity detail = openTopic("2", 3);
		detail.findViewById(R.id.tv_topic_detail_top_report).performClick();
		ZsjAddToTopicReportActivity report = (ZsjAddToTopicReportActivity) follow(detail);
		View button = report.findViewById(R.id.btn_report);
		assertEquals(app().getString(R.string.report_reason), toastOf(button::performClick));
		((EditText) report.findViewById(R.id.et_report_content)).setText("内容与驾培无关");
		// The counter shows 7, the length of the reason entered.
		assertEquals(app().getString(R.string.report_topic_count, 7), text(report, R.id.tv_report_length));
		assertEquals(app().getString(R.string.submit_sucess), toastOf(button::performClick));
		assertTrue(report.isFinishing());
		JSONObject stored = backend.table("topic_reports").getJSONObject(0);
		assertEquals(Arrays.asList("101", "2", "0", "内容与驾培无关"), Arrays.asList(stored.getString("user_id"),
				stored.getString("key_id"), stored.getString("topic_report_type"), stored.getString("report_reason")));

		row(detail.getPageListView(), 0).findViewById(R.id.tv_topic_comment_report).performClick();
		Intent commentReport = nextStarted(detail);
		assertEquals("1", commentReport.getStringExtra("type"));
		assertEquals("1", commentReport.getStringExtra("id"));
	}

	@Test
	public void j43j46ReportAndMessageStopAt1000CharactersAndALoggedOutReportCarriesNoUserId() throws Exception {
		// A char array starts as all '\0', so replacing it yields 1000 copies of one character.
		String full = new String(new char[1000]).replace('\0', '广');
		Activity page = null;
		for (Class<? extends Activity> screen : Arrays.asList(ZsjAddMsgBoardInfoActivity.class, ZsjAddToTopicReportActivity.class)) {
			page = open(new Intent(app(), screen).putExtra("type", "0").putExtra("id", "2"));
			EditText field = page.findViewById(page instanceof ZsjAddMsgBoardInfoActivity ? R.id.et_msg_content : R.id.et_report_content);
			field.getText().insert(0, full.substring(1));
			// With 999 characters present, only the first of the two typed characters fits,
			// bringing the text to 1000.
			field.getText().insert(field.getSelectionEnd(), "告多"); // typed at the end, one past the limit
			// A paste at 1000 characters adds nothing, and the cursor stays at the end.
			field.getText().insert(field.getSelectionEnd(), "粘贴的一段"); // pasted at the limit
			assertEquals(full.substring(1) + "告", field.getText().toString());
			assertEquals(1000, field.getSelectionEnd());
		}
		// Here page is the report screen opened last, and no sign-in happened in this test.
		assertEquals(app().getString(R.string.submit_fa), toastOf(page.findViewById(R.id.btn_report)::performClick));
		assertEquals("", backend.lastRequest("addtopicreport").param("user_id"));
	}

	/**
	 * Covers the three "my forum" tabs: replying again under a reply and deleting it, opening and
	 * deleting a topic, and removing a favourite, each checked in the tab and in the backend.
	 */
	@Test
	public void j44MyRepliesTopicsAndFavouritesWithTheirOperations() throws Exception {
		signIn();
		TopicMainActivity main = (TopicMainActivity) open(new Intent(app(), TopicMainActivity.class));
		waitUntil(() -> main.getPageDataList().size() == 3);
		main.findViewById(R.id.tv_topic_main_mine).performClick();
		TopicMyActivity my = (TopicMyActivity) follow(main);
		TopicReplyFragment replies = fragment(my, TopicReplyFragment.class);
		TopicMyPublishFragment topics = fragment(my, TopicMyPublishFragment.class);
		TopicMyCollectFragment favourites = fragment(my, TopicMyCollectFragment.class);
		waitUntil(() -> replies.getPageDataList().size() == 2 && topics.getPageDataList().size() == 1
				&& favourites.getPageDataList().size() == 1);

		// my replies: reply again under the second one, then delete it
		operate(replies.getPageListView(), 1, 2);
		TextView send = replies.getView().findViewById(R.id.tv_topic_send);
		assertEquals(app().getString(R.string.input_topic_publish_content), toastOf(send::performClick));
		((EditText) replies.getView().findViewById(R.id.et_topic_reply)).setText("再补充一句");
		assertEquals(app().getString(R.string.add_su), toastOf(send::performClick));
		assertEquals("再补充一句", replies.getPageDataList().get(1).getComment_list().get(0).getContent());
		// The new reply is stored under comment 2 and shows as the first of that item's comments.
		assertEquals("2", backend.find("topic_comments", "content", "再补充一句").getString("post_id"));
		// Operation 0 deletes the second reply; comment 8 is then the only one left, and no stored
		// comment still has post_id 2.
		assertEquals(app().getString(R.string.del_su), toastOf(() -> operate(replies.getPageListView(), 1, 0)));
		assertEquals("8", replies.getPageDataList().get(0).getComment_id());
		assertEquals(1, replies.getPageDataList().size());
		assertNull(backend.find("topic_comments", "post_id", "2"));

		// my topics: open one, then delete it
		operate(topics.getPageListView(), 0, 1);
		assertEquals("3", nextStarted(my).getStringExtra("topicId"));
		assertEquals(app().getString(R.string.del_su), toastOf(() -> operate(topics.getPageListView(), 0, 0)));
		assertNull(backend.find("topics", "topic_id", "3"));

		// my favourites: remove one
		assertEquals(app().getString(R.string.del_su), toastOf(() -> operate(favourites.getPageListView(), 0, 0)));
		assertEquals(0, favourites.getPageDataList().size());
		assertEquals(0, backend.table("topic_collects").length());
	}

	/**
	 * Opens the second topic image in the full-screen viewer, pages through it, and saves it.
	 */
	@Test
	public void j55ViewTopicImagesFullScreenAndSaveOne() throws Exception {
		TopicDetailActivity detail = openTopic("2", 3);
		((ViewGroup) detail.findViewById(R.id.ll_topic_detail_top_img)).getChildAt(1).performClick();
		ImageBrowerActivity viewer = (ImageBrowerActivity) follow(detail);
		TextView title = topBar(viewer).getTitleTextView();
		// The title counts from 1, so the second of two images reads "2/2".
		assertEquals("2/2", title.getText().toString());
		viewer.getViewPager().setCurrentItem(0);
		assertEquals("1/2", title.getText().toString());
		viewer.getViewPager().setCurrentItem(1);

		String prefix = app().getString(R.string.down_finish_save_to);
		// The saved path follows the resource prefix in the toast; the file read back is 480x640,
		// the same as the second image.
		String toast = toastOf(topBar(viewer).getMoreTextView()::performClick);
		assertTrue(toast.startsWith(prefix));
		BufferedImage saved = ImageIO.read(new File(toast.substring(prefix.length())));
		assertEquals(480, saved.getWidth());
		assertEquals(640, saved.getHeight());
	}


	/**
	 * Signs in, opens the topic and waits until its comment count matches, so callers start from a
	 * loaded page.
	 */
	private static TopicDetailActivity openTopic(String topicId, int comments) throws Exception {
		signIn();
		TopicDetailActivity detail = (TopicDetailActivity) open(new Intent(app(), TopicDetailActivity.class).putExtra("topicId", topicId));
		waitUntil(() -> detail.getPageDataList().size() == comments);
		return detail;
	}

	/**
	 * Opens a board by id and waits until it lists the given number of topics; it does not sign
	 * in.
	 */
	private static TopicListAcytivity openList(String boardId, int topics) throws Exception {
		TopicListAcytivity list = (TopicListAcytivity) open(new Intent(app(), TopicListAcytivity.class).putExtra("clazzId", boardId));
		waitUntil(() -> list.getPageDataList().size() == topics);
		return list;
	}

	/** Runs the action and waits for the toast it leads to; returns the toast's text. */
	private static String toastOf(Runnable action) throws InterruptedException {
		// Counting toasts before acting avoids returning a toast raised earlier in the test.
		int shown = ShadowToast.shownToastCount();
		action.run();
		waitUntil(() -> ShadowToast.shownToastCount() > shown);
		return latestToast();
	}

	/** The list's row at index (after its headers), as its adapter shows it. */

	private static String text(View parent, int id) {
		// Assumes the id names a TextView inside the parent; another view type throws
		// ClassCastException.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}


	/**
	 * Reduces topics to their ids, in list order, for order assertions.
	 */
	private static List<String> ids(List<TopicItemModel> topics) {
		List<String> ids = new ArrayList<String>();
		for (TopicItemModel topic : topics) {
			ids.add(topic.getTopic_id());
		}
		return ids;
	}

	/**
	 * Casts to the default top-bar manager, which every screen used here is expected to have.
	 */
	private static HHDefaultTopViewManager topBar(HHBaseActivity activity) {
		return (HHDefaultTopViewManager) activity.getTopManager().getAvailableManager();
	}

	private static ViewGroup moreLayout(HHBaseActivity activity) {
		return topBar(activity).getMoreLayout();
	}

	private static View popup() {
		// Takes the popup most recently shown anywhere in the app, so call this just after the tap
		// that opens it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Taps a row of a "my forum" tab and the operation at index in its sheet. */
	private static void operate(ListView list, int row, int operation) {
		// Adds the header count so row 0 is the first data row.
		list.performItemClick(null, list.getHeaderViewsCount() + row, 0);
		((ListView) popup().findViewById(R.id.listView)).performItemClick(null, operation, 0);
	}

	/**
	 * Returns the first attached fragment of the type and fails the test if none is attached.
	 */
	private static <T extends Fragment> T fragment(TopicMyActivity activity, Class<T> type) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return type.cast(fragment);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static View commentDialog(TopicDetailActivity detail) throws InterruptedException {
		// Comment dialogs are added under the tag "tag", possibly after a delay, so this waits for
		// one to attach.
		waitUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("tag") != null);
		return ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("tag")).getView();
	}

	/** The ACTION_SEND intent of the chooser the activity started. */
	private static Intent shared(Activity activity) {
		// Reads the chooser's wrapped intent and checks that both actions match before returning
		// the inner send intent.
		Intent chooser = nextStarted(activity);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}

	/** A small PNG the gallery holds. */
	private static File image(String name, int width, int height) throws Exception {
		// Writes a black RGB image of the given size to the cache dir, so its dimensions can be
		// traced through upload names and layouts.
		File file = new File(app().getCacheDir(), name);
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	/** The gallery's answer to the picker, as the host hands it back: the picked files as clip items. */
	private static Intent picked(File... files) {
		// The first file seeds the clip with an empty label and the rest are added as items, so at
		// least one file is needed.
		ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
		for (int i = 1; i < files.length; i++) {
			clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
		}
		Intent data = new Intent();
		data.setClipData(clip);
		return data;
	}
}
