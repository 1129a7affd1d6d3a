/*
 * Drives the coach app's support, profile, settings, push, update, crash-report and keyword-search
 * screens under Robolectric. Each test opens activities, clicks their views, and asserts on
 * toasts, started intents, stored user info and rows of the backend tables. Robolectric only
 * records intents that are started, so screens opened for a result are finished by hand: the test
 * reads the closing screen's result code and intent through its shadow and passes them to the
 * opener with receiveResult. Shared helpers read texts out of list rows, fill
 * ChangeInformationActivity, choose rows in list pickers, write PNG files and find the update
 * window among the window manager's views. Asynchronous loads and requests are awaited with
 * waitUntil conditions.
 */
package com.albetia.drivecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.drivecoach.constant.ConstantParam;
import com.albetia.drivecoach.db.DBManager;
import com.albetia.drivecoach.model.LoginAccountNoteModel;
import com.albetia.drivecoach.ui.AboutUsActivity;
import com.albetia.drivecoach.ui.ChangeInformationActivity;
import com.albetia.drivecoach.ui.ChangeTelActivity;
import com.albetia.drivecoach.ui.CustomerActivity;
import com.albetia.drivecoach.ui.FeedBackActivity;
import com.albetia.drivecoach.ui.KeyWordsActivity;
import com.albetia.drivecoach.ui.LoginActivity;
import com.albetia.drivecoach.ui.MainActivity;
import com.albetia.drivecoach.ui.MallOrderDetailActivity;
import com.albetia.drivecoach.ui.MyInformationAvtivity;
import com.albetia.drivecoach.ui.MyQrActivity;
import com.albetia.drivecoach.ui.MyRecommendActivity;
import com.albetia.drivecoach.ui.NewMsgSetUpActivity;
import com.albetia.drivecoach.ui.SelectCarTypeActivity;
import com.albetia.drivecoach.ui.SelectSchoolActivity;
import com.albetia.drivecoach.ui.SelectSubjectActivity;
import com.albetia.drivecoach.ui.SetUpActivity;
import com.albetia.drivecoach.ui.SplashActivity;
import com.albetia.drivecoach.ui.SystemMsgDetailActivity;
import com.albetia.drivecoach.ui.TopicDetailActivity;
import com.albetia.drivecoach.ui.WebViewHelperActivity;
import com.albetia.drivecoach.ui.ZsjAddMsgBoardInfoActivity;
import com.albetia.drivecoach.ui.ZsjMyMsgBoardActivity;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.drivecoach.utils.version.NewVersionUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** The support area's jobs J45–J58 and the search screen, run through the screens against the stand-in. */
public class SupportJobsTest extends AppTestBase {
	/**
	 * The Robolectric application that every test intent targets; UserInfoUtils and DBManager read
	 * and write their state through it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void j45CustomerServiceShowsFaqHotlineAndSendsLoggedOutUserToLogin() throws Exception {
		CustomerActivity customer = (CustomerActivity) open(new Intent(app, CustomerActivity.class));
		// The FAQ list fills asynchronously, so the test waits until exactly three question rows
		// are shown before reading them.
		waitUntil(() -> texts(customer.getPageListView(), R.id.tv_question).size() == 3);

		assertEquals("1. 如何修改我的手机号？", texts(customer.getPageListView(), R.id.tv_question).get(0));
		assertTrue(texts(customer.getPageListView(), R.id.tv_answer).get(0).startsWith("在“我的”页面点击头像"));
		// The hotline button only prepares a dial intent with a tel: URI, so the test checks the
		// action and data without any call being placed.
		customer.findViewById(R.id.tv_call_customer).performClick();
		Intent dial = nextStarted(customer);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:000-0000-0000", dial.getDataString());
		// No signIn ran in this test, so online consulting sends the user to LoginActivity instead
		// of the message board that j46 reaches after signing in.
		customer.findViewById(R.id.tv_online_consulting).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(customer).getComponent().getClassName());
	}

	@Test
	public void j46MessageBoardShowsAnswersAndPostsMessageWithPhotoOnTop() throws Exception {
		// Signing in first makes online consulting open ZsjMyMsgBoardActivity instead of the login
		// screen.
		signIn();
		Activity customer = open(new Intent(app, CustomerActivity.class));
		waitUntil(() -> customer.findViewById(R.id.tv_online_consulting) != null);
		customer.findViewById(R.id.tv_online_consulting).performClick();
		ZsjMyMsgBoardActivity board = (ZsjMyMsgBoardActivity) follow(customer);
		// Two questions are listed but only one answer text is expected, because texts() skips
		// hidden views: an unanswered question's answer view is not visible and is left out.
		waitUntil(() -> texts(board.getPageListView(), R.id.tv_my_msg_board_question).size() == 2);
		assertEquals(Arrays.asList("客服回复：您好，提现已审核通过，预计1-3个工作日到账。"),
				texts(board.getPageListView(), R.id.tv_my_msg_board_answer));

		((HHDefaultTopViewManager) board.getTopManager().getAvailableManager()).getMoreTextView().performClick();
		// The intent is kept so the add screen's result can later be handed back to the board with
		// receiveResult.
		Intent toAdd = nextStarted(board);
		Activity add = open(toAdd);
		// Submitting with empty content shows the input_msg toast and the screen stays open.
		add.findViewById(R.id.btn_submit).performClick();
		assertEquals(add.getString(R.string.input_msg), latestToast());
		((EditText) add.findViewById(R.id.et_msg_content)).setText("教练车的保险在哪里查看？");
		add.findViewById(R.id.iv_msg_photo).performClick();
		// The photo tap starts a picker; answering it with RESULT_OK and a 640x480 PNG URI stands
		// for the user choosing that picture.
		shadowOf(add).receiveResult(nextStarted(add), Activity.RESULT_OK, new Intent().setData(png(640, 480)));
		add.findViewById(R.id.btn_submit).performClick();
		waitUntil(add::isFinishing);
		assertEquals(add.getString(R.string.submit_sucess), latestToast());
		// Handing the add screen's result to the board makes it reload, so the new question
		// appears above the older one.
		shadowOf(board).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

		List<String> questions = texts(board.getPageListView(), R.id.tv_my_msg_board_question);
		assertEquals(Arrays.asList("我的问题：教练车的保险在哪里查看？", "我的问题：积分商城兑换的商品什么时候发货？"),
				questions.subList(0, 2));
		// The msg_boards table grows from two rows to three, and the new post is read back at
		// index 0.
		assertEquals(3, backend.table("msg_boards").length());
		JSONObject posted = backend.table("msg_boards").getJSONObject(0);
		assertEquals("教练车的保险在哪里查看？", posted.getString("msg_content"));
		// The thumbnail name ends with the picture's 640x480 size, showing the upload kept the
		// chosen image's dimensions.
		assertTrue(posted.getJSONArray("gallery_list").getJSONObject(0).getString("thumb_img").endsWith("_640x480.jpg"));
	}

	@Test
	public void j47ProfileShownAvatarUploadedNameAndTeachingAgeChanged() throws Exception {
		signIn();
		// A login history entry for user 101 is stored first, so the avatar change can later be
		// checked in the saved login notes.
		LoginAccountNoteModel note = new LoginAccountNoteModel();
		note.setUser_id("101");
		note.setLogin_name("13800000001");
		DBManager.getInstance(app).addLoginHistory(note);
		MyInformationAvtivity profile = openProfile();
		assertEquals("13800000001", text(profile, R.id.tv_tel));
		assertEquals("阳光驾校", text(profile, R.id.tv_my_school));
		assertEquals("C1手动挡", text(profile, R.id.tv_my_car_type));

		profile.findViewById(R.id.ll_head).performClick();
		// The first started intent is the picker; answering it with an 800x600 image makes the
		// profile start a crop intent next.
		shadowOf(profile).receiveResult(nextStarted(profile), Activity.RESULT_OK, new Intent().setData(png(800, 600)));
		Intent crop = nextStarted(profile);
		// The crop intent names its output file in EXTRA_OUTPUT; the test writes a 300x300 PNG
		// there as the cropped picture and returns a null data intent, because the result is the
		// file itself.
		Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writePng(new File(cropped.getPath()), 300, 300);
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
		// The upload runs asynchronously and ends with the update_su toast.
		waitUntil(() -> profile.getString(R.string.update_su).equals(latestToast()));
		String head = backend.table("coaches").getJSONObject(0).getString("head_image");
		assertTrue(head.endsWith("_300x300.jpg"));
		// The new head image URL is written in three places: the coaches row, the user info store
		// and the login history note added above.
		assertEquals(head, UserInfoUtils.getUserInfo(app, "head_image"));
		assertEquals(head, DBManager.getInstance(app).getAllLoginNote().get(0).getHead_image());

		// changeText types into ChangeInformationActivity and returns its result; the profile then
		// sends the change and shows the new value.
		changeText(profile, R.id.tv_name, "王建国");
		changeText(profile, R.id.tv_age_teach, "12");
		assertEquals("王建国", text(profile, R.id.tv_name));
		assertEquals("王建国", UserInfoUtils.getUserInfo(app, "nick_name"));
		assertEquals("12", text(profile, R.id.tv_age_teach));
		JSONObject coach = backend.table("coaches").getJSONObject(0);
		assertEquals("王建国", coach.getString("nick_name"));
		// The teaching age is stored under educate_age, as a string.
		assertEquals("12", coach.getString("educate_age"));
	}

	@Test
	public void j47SchoolCarTypeAndSubjectChangedThroughTheirPickers() throws Exception {
		signIn();
		MyInformationAvtivity profile = openProfile();
		// Each pick opens the field's list screen, chooses the named row and hands the choice back
		// to the profile, which then saves it.
		pick(profile, R.id.tv_my_school, SelectSchoolActivity.class, "安达驾校");
		pick(profile, R.id.tv_my_car_type, SelectCarTypeActivity.class, "C2自动挡");
		pick(profile, R.id.tv_my_course, SelectSubjectActivity.class, "科目三");

		assertEquals("安达驾校", text(profile, R.id.tv_my_school));
		assertEquals("C2自动挡", text(profile, R.id.tv_my_car_type));
		assertEquals("科目三", text(profile, R.id.tv_my_course));
		JSONObject coach = backend.table("coaches").getJSONObject(0);
		// The picked school and car type are stored as their row ids (both "2" here), while the
		// subject is stored as its text in car_subject_type_str.
		assertEquals("2", coach.getString("driving_school_id"));
		assertEquals("2", coach.getString("car_type_id"));
		assertEquals("科目三", coach.getString("car_subject_type_str"));
	}

	@Test
	public void j48PhoneChangedWithSmsCodeThenLoginScreen() throws Exception {
		signIn();
		Activity tel = openChangeTel();
		((EditText) tel.findViewById(R.id.et_change_tel)).setText("13800000009");
		tel.findViewById(R.id.tv_change_tel_get_code).performClick();
		waitUntil(() -> tel.getString(R.string.get_code_su).equals(latestToast()));
		((EditText) tel.findViewById(R.id.et_change_tel_code)).setText(backend.smsCode("13800000009", "2").getString("code"));
		tel.findViewById(R.id.et_change_tel_sure).performClick();

		// A one-element array lets the waitUntil lambda keep the started intent it finds.
		Intent next[] = new Intent[1];
		waitUntil(() -> (next[0] = nextStarted(tel)) != null);
		assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals(tel.getString(R.string.update_su), latestToast());
		// The old login name 13800000001 is no longer present in coaches once the change succeeds.
		assertNull(backend.find("coaches", "login_name", "13800000001"));
		Activity login = open(next[0]);
		((EditText) login.findViewById(R.id.et_login_name)).setText("13800000009");
		((EditText) login.findViewById(R.id.et_login_psw)).setText("123456");
		// Logging in with the new number and password 123456 must reach MainActivity, which proves
		// the account now uses the new number.
		login.findViewById(R.id.tv_login_sure).performClick();
		assertEquals(MainActivity.class, follow(login).getClass());
		assertEquals("13800000009", UserInfoUtils.getUserInfo(app, "login_name"));
	}

	@Test
	public void j48ChangeToOwnNumberRefused() throws Exception {
		signIn();
		Activity tel = openChangeTel();
		((EditText) tel.findViewById(R.id.et_change_tel)).setText("13800000001");
		tel.findViewById(R.id.tv_change_tel_get_code).performClick();
		// Asking for a code for the coach's own number is refused on the device with
		// phone_number_err, and no SMS code is recorded.
		assertEquals(tel.getString(R.string.phone_number_err), latestToast());
		assertNull(backend.smsCode("13800000001", "2"));

		((EditText) tel.findViewById(R.id.et_change_tel_code)).setText("123456");
		// Confirming with a made-up code still calls the server, which rejects it with update_fa;
		// no screen is started and the login name stays the same.
		tel.findViewById(R.id.et_change_tel_sure).performClick();
		waitUntil(() -> tel.getString(R.string.update_fa).equals(latestToast()));
		assertNull(nextStarted(tel));
		assertEquals("13800000001", backend.table("coaches").getJSONObject(0).getString("login_name"));
	}

	@Test
	public void j49QrCodeFromProfileShowsServedImageAndName() throws Exception {
		signIn();
		MyInformationAvtivity profile = openProfile();
		profile.findViewById(R.id.ll_my_two_dimension_code).performClick();
		Intent toQr = nextStarted(profile);
		assertEquals(MyQrActivity.class.getName(), toQr.getComponent().getClassName());
		Activity qr = open(toQr);

		ImageView code = qr.findViewById(R.id.my_qr_img);
		// Glide's cross-fade wraps the loaded image in a TransitionDrawable, so the test waits for
		// that and checks that layer 1 holds the GlideDrawable.
		waitUntil(() -> code.getDrawable() instanceof TransitionDrawable);
		assertTrue(((TransitionDrawable) code.getDrawable()).getDrawable(1) instanceof GlideDrawable);
		assertEquals("王教练", text(qr, R.id.my_qr_nick));
	}

	@Test
	public void j50RecommendedTraineesListed() throws Exception {
		signIn();
		MyRecommendActivity recommend = (MyRecommendActivity) open(new Intent(app, MyRecommendActivity.class));
		// Three recommended trainees are expected, in order, with their phone and state texts.
		waitUntil(() -> texts(recommend.getPageListView(), R.id.tv_recommend_name).size() == 3);

		assertEquals(Arrays.asList("张同学", "刘同学", "陈同学"), texts(recommend.getPageListView(), R.id.tv_recommend_name));
		assertEquals("13900000012", texts(recommend.getPageListView(), R.id.tv_recommend_tel).get(1));
		assertEquals(Arrays.asList("学车中", "已拿证", "未报名"), texts(recommend.getPageListView(), R.id.tv_recommend_state));
	}

	@Test
	public void j50LoggedOutAsksForNoOtherAccountsRecommendations() throws Exception {
		open(new Intent(app, MyRecommendActivity.class));
		// Without signIn, the userrecommendlist request must carry an empty user id instead of any
		// other account's id.
		sentEmptyUserId("userrecommendlist");
	}

	@Test
	public void j51PushSwitchShowsServerStateAndTogglesIt() throws Exception {
		signIn();
		Activity setUp = open(new Intent(app, SetUpActivity.class));
		setUp.findViewById(R.id.tv_set_up_new_msg).performClick();
		Activity push = follow(setUp);
		assertEquals(NewMsgSetUpActivity.class, push.getClass());
		waitUntil(() -> push.findViewById(R.id.tv_tuisong_set) != null);
		TextView toggle = push.findViewById(R.id.tv_tuisong_set);
		// Index 2 of getCompoundDrawables() is the right-hand drawable; its source resource id
		// shows the push state loaded from the server.
		assertEquals(R.drawable.set_up_on, shadowOf(toggle.getCompoundDrawables()[2]).getCreatedFromResId());

		toggle.performClick();
		// The toggle sends the change and shows deal_su on success; the icon then turns to
		// set_up_off and is_push is stored as "0".
		waitUntil(() -> push.getString(R.string.deal_su).equals(latestToast()));
		assertEquals(R.drawable.set_up_off, shadowOf(toggle.getCompoundDrawables()[2]).getCreatedFromResId());
		assertEquals("0", backend.table("coaches").getJSONObject(0).getString("is_push"));
	}

	@Test
	public void j52FeedbackEmptyRefusedThenKeptByServer() throws Exception {
		signIn();
		Activity setUp = open(new Intent(app, SetUpActivity.class));
		setUp.findViewById(R.id.tv_set_up_opinion).performClick();
		Activity feedback = follow(setUp);
		assertEquals(FeedBackActivity.class, feedback.getClass());

		// Submitting empty feedback shows the hint_opinion toast and stores nothing, so the
		// feedbacks table stays empty.
		feedback.findViewById(R.id.tv_feedback_sure).performClick();
		assertEquals(feedback.getString(R.string.hint_opinion), latestToast());
		assertEquals(0, backend.table("feedbacks").length());
		((EditText) feedback.findViewById(R.id.et_feedback)).setText("希望增加夜间练车的时间段。");
		feedback.findViewById(R.id.tv_feedback_sure).performClick();
		waitUntil(feedback::isFinishing);
		assertEquals(feedback.getString(R.string.deal_su), latestToast());
		JSONObject kept = backend.table("feedbacks").getJSONObject(0);
		// The stored feedback carries the signed-in coach's user id "101" along with the typed
		// content.
		assertEquals("101", kept.getString("user_id"));
		assertEquals("希望增加夜间练车的时间段。", kept.getString("content"));
	}

	@Test
	public void j53ImageCacheSizeShownClearedThenNothingToClear() throws Exception {
		// A 2048-byte file is placed in the image cache directory, creating the directory if
		// needed, before the settings screen measures it.
		File cached = new File(ConstantParam.IMAGE_SAVE_CACHE, "cached.jpg");
		cached.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(new byte[2048]);
		}
		Activity setUp = open(new Intent(app, SetUpActivity.class));
		// 2048 bytes are shown as 2048 / 1024 = 2.00 KB, formatted as "2.00KB".
		waitUntil(() -> "2.00KB".equals(text(setUp, R.id.tv_set_up_clear)));

		setUp.findViewById(R.id.tv_set_up_clear).performClick();
		waitUntil(() -> setUp.getString(R.string.size_zero).equals(text(setUp, R.id.tv_set_up_clear)));
		assertFalse(cached.exists());
		// With the cache already empty, a second tap only shows the no_clear toast.
		setUp.findViewById(R.id.tv_set_up_clear).performClick();
		assertEquals(setUp.getString(R.string.no_clear), latestToast());
	}

	@Test
	public void j54AboutUsShowsVersionRatingPagesAndShare() throws Exception {
		Activity about = open(new Intent(app, AboutUsActivity.class));
		assertEquals("驾校教练 1.0", text(about, R.id.tv_version_num));

		about.findViewById(R.id.tv_go_commit).performClick();
		// Rating opens a market: details URI for the app's own package.
		assertEquals("market://details?id=com.albetia.drivecoach", nextStarted(about).getDataString());
		about.findViewById(R.id.tv_about_help).performClick();
		// The help entry starts its screen with helper_id "6".
		assertEquals("6", nextStarted(about).getStringExtra("helper_id"));
		about.findViewById(R.id.tv_about_us).performClick();
		Activity page = follow(about);
		assertEquals(WebViewHelperActivity.class, page.getClass());
		WebView web = page.findViewById(R.id.wv_helper);
		waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
		// The about-us page loads the detail_url stored for help page 1, read back through the
		// WebView shadow's last loaded URL.
		assertEquals(backend.find("help_pages", "helper_id", "1").getString("detail_url"), shadowOf(web).getLastLoadedUrl());
		about.findViewById(R.id.tv_shape_app).performClick();
		// Sharing starts a chooser; its EXTRA_INTENT holds the inner intent, whose text ends with
		// the app's download page address.
		Intent share = nextStarted(about).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://api.app-host.example/coachdownload.html"));
	}

	@Test
	public void j56PushMessagesBecomeNotificationsOpeningTheirScreens() throws Exception {
		signIn();
		// Builds and creates the intent service registered with PushManager, then feeds it the
		// SDK's callbacks directly.
		GTIntentService service = Robolectric.buildService(PushManager.getInstance().getIntentService()).create().get();
		service.onReceiveClientId(service, "getui-client-1");
		// The client id reported by the push SDK is saved as the device_token user info.
		assertEquals("getui-client-1", UserInfoUtils.getUserInfo(app, "device_token"));

		// Each case lists the push type, the screen its notification should open, and the extra
		// name and value that screen should get; type 0 passes id "7", types 1 and 3 pass logid
		// "9", and type 4 passes no extra.
		Object[][] cases = {{"0", SystemMsgDetailActivity.class, "system_id", "7"},
				{"1", MallOrderDetailActivity.class, "orderId", "9"}, {"3", TopicDetailActivity.class, "topicId", "9"},
				{"4", ZsjMyMsgBoardActivity.class, null, null}};
		Intent tapped = null;
		for (Object[] c : cases) {
			String payload = new JSONObject().put("title", "新消息").put("content", "类型" + c[0]).put("type", c[0])
					.put("id", "7").put("logid", "9").toString();
			service.onReceiveMessageData(service, new GTTransmitMessage(payload.getBytes("UTF-8")));
			// Every message is read back from notification id 1, and its content text must match
			// the payload's content.
			Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
					.getNotification(1);
			assertEquals("类型" + c[0], shadowOf(notification).getContentText());
			// Sending the content PendingIntent and then idling the main looper lets the started
			// activity be recorded on the application shadow.
			notification.contentIntent.send();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			tapped = shadowOf(app).getNextStartedActivity();
			assertEquals(((Class<?>) c[1]).getName(), tapped.getComponent().getClassName());
			if (c[2] != null) {
				assertEquals(c[3], tapped.getStringExtra((String) c[2]));
			}
		}
		// The last case, type 4, opens the message board, which must load its two questions.
		HHBaseRefreshListViewActivity<?> board = (HHBaseRefreshListViewActivity<?>) open(tapped);
		waitUntil(() -> texts(board.getPageListView(), R.id.tv_my_msg_board_question).size() == 2);
	}

	@Test
	public void j57ManualCheckSaysLatestThenDownloadsNewerVersionAndOpensInstaller() throws Exception {
		Activity about = open(new Intent(app, AboutUsActivity.class));
		about.findViewById(R.id.tv_version_update).performClick();
		// With only the installed version published, a manual check ends with the new_last_version
		// toast and no update window.
		waitUntil(() -> about.getString(R.string.new_last_version).equals(latestToast()));

		publishVersion2();
		// Publishing version 2 and matching the package name and signature of the downloaded
		// archive with the installed app lets the updater go on to the installer.
		signDownloadLikeInstalledApp();
		about.findViewById(R.id.tv_version_update).performClick();
		// The update window is found among the window manager's views, not through ShadowDialog.
		View dialog = updateWindow(about);
		assertEquals("新增教练请假功能。", ((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString());
		dialog.findViewById(R.id.tv_update_sure).performClick();
		// Accepting the update posts a notification under NewVersionUtils.NOTIFY_ID while the
		// download runs.
		assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(NewVersionUtils.NOTIFY_ID));

		Intent install[] = new Intent[1];
		waitUntil(() -> (install[0] = nextStarted(about)) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals("file://" + ConstantParam.APK_DOWNLOAD_PATH, install[0].getDataString());
		// The installer is opened with the APK MIME type on the downloaded file, which must be
		// larger than 4096 bytes.
		assertTrue(new File(ConstantParam.APK_DOWNLOAD_PATH).length() > 4096);
	}

	@Test
	public void j57DownloadServedWithoutLengthStillOpensInstaller() throws Exception {
		// A JDK HttpServer on the loopback address; port 0 lets the system pick a free port, which
		// is read back with getAddress().getPort().
		HttpServer mirror = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mirror.createContext("/drivecoach.apk", exchange -> {
			// In the JDK HttpServer a response length of 0 means chunked transfer, so the client
			// gets no Content-Length header.
			exchange.sendResponseHeaders(200, 0); // streamed in chunks: no Content-Length
			exchange.getResponseBody().write(new byte[8192]);
			exchange.close();
		});
		mirror.start();
		try {
			publishVersion2();
			JSONArray versions = backend.table("app_versions");
			// Points the newest version row, the one publishVersion2 just appended, at the local
			// server.
			versions.getJSONObject(versions.length() - 1).put("itunes_url",
					"http://localhost:" + mirror.getAddress().getPort() + "/drivecoach.apk");
			signDownloadLikeInstalledApp();
			Activity about = open(new Intent(app, AboutUsActivity.class));
			about.findViewById(R.id.tv_version_update).performClick();
			updateWindow(about).findViewById(R.id.tv_update_sure).performClick();

			Intent install[] = new Intent[1];
			waitUntil(() -> (install[0] = nextStarted(about)) != null);
			assertEquals("file://" + ConstantParam.APK_DOWNLOAD_PATH, install[0].getDataString());
			// The whole 8192-byte body is saved even without a length header.
			assertEquals(8192, new File(ConstantParam.APK_DOWNLOAD_PATH).length());
		} finally {
			mirror.stop(0);
		}
	}

	@Test
	public void j57HomeScreenCheckShowsUpdateWindowSilently() throws Exception {
		signIn();
		publishVersion2();
		Activity main = open(new Intent(app, MainActivity.class));
		View dialog = updateWindow(main);
		// The check that runs when the home screen opens shows the update window without any
		// toast.
		assertNull(latestToast());

		dialog.findViewById(R.id.tv_update_cancel).performClick();
		// Cancelling the update window on the home screen finishes MainActivity.
		assertTrue(main.isFinishing());
	}

	@Test
	public void j58CrashRelaunchesSplashWhichReportsTheError() throws Exception {
		signIn();
		// The exception is thrown on a separate thread so that it is left uncaught and reaches the
		// process's default uncaught-exception handler.
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("教练端测试崩溃");
		});
		crashing.start();
		crashing.join();

		Intent relaunch = shadowOf(app).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());
		// The handler must start SplashActivity and kill the current process, which ShadowProcess
		// records.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		open(relaunch);
		JSONArray errors = backend.table("app_errors");
		// Opening the relaunched splash sends the crash report; one row then appears in app_errors
		// with user 101 and the exception class and message.
		waitUntil(() -> errors.length() == 1);
		assertEquals("101", errors.getJSONObject(0).getString("user_id"));
		assertTrue(errors.getJSONObject(0).getString("error_content").contains("IllegalStateException: 教练端测试崩溃"));
	}

	@Test
	public void keyWordsSearchKeepsHistoryDeletesOneAndClearsAll() throws Exception {
		Activity search = open(new Intent(app, KeyWordsActivity.class));
		// With no search history yet, the clear button is hidden.
		waitUntil(() -> !search.findViewById(R.id.tv_clear).isShown());
		// Pressing Enter with empty text shows the input_main_search toast.
		enter(search, "");
		assertEquals(search.getString(R.string.input_main_search), latestToast());
		// Each word is searched on a fresh screen, which finishes with the word in its "key"
		// result extra and stores it in the history.
		for (String word : new String[] {"倒车入库", "侧方停车"}) {
			Activity page = open(new Intent(app, KeyWordsActivity.class));
			enter(page, word);
			waitUntil(page::isFinishing);
			assertEquals(word, shadowOf(page).getResultIntent().getStringExtra("key"));
		}

		Activity history = open(new Intent(app, KeyWordsActivity.class));
		GridView grid = history.findViewById(R.id.gv_search_words);
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		// The grid lists words in the order they were entered, so position 0 holds the first word;
		// after confirming the delete only the second word remains.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
		waitUntil(() -> grid.getAdapter().getCount() == 1);
		assertEquals("侧方停车", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_search_words))
				.getText().toString());
		history.findViewById(R.id.tv_clear).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
		waitUntil(() -> !grid.isShown());
		// Clearing all and confirming hides the grid and leaves no history rows in DBManager.
		assertTrue(DBManager.getInstance(app).getSearchHistoryList(1).isEmpty());
	}

	private MyInformationAvtivity openProfile() throws Exception {
		MyInformationAvtivity profile = (MyInformationAvtivity) open(new Intent(app, MyInformationAvtivity.class));
		// The profile is ready once its name field shows the signed-in coach's nick name; the null
		// check guards the time before the layout is set.
		waitUntil(() -> profile.findViewById(R.id.tv_name) != null && "王教练".equals(text(profile, R.id.tv_name)));
		return profile;
	}

	private Activity openChangeTel() throws Exception {
		MyInformationAvtivity profile = openProfile();
		profile.findViewById(R.id.tv_tel).performClick();
		// Tapping the phone field starts ChangeTelActivity, which is opened from the recorded
		// intent.
		Activity tel = open(nextStarted(profile));
		assertEquals(ChangeTelActivity.class, tel.getClass());
		return tel;
	}

	/** Taps the profile field id, types value in ChangeInformationActivity and hands its result back. */
	private void changeText(MyInformationAvtivity profile, int id, String value) throws Exception {
		profile.findViewById(id).performClick();
		Intent toChange = nextStarted(profile);
		Activity change = open(toChange);
		assertEquals(ChangeInformationActivity.class, change.getClass());
		((EditText) change.findViewById(R.id.et_text)).setText(value);
		change.findViewById(R.id.tv_sure).performClick();
		waitUntil(change::isFinishing);
		// The change screen's result goes back to the profile, which then sends the new value and
		// updates its field.
		shadowOf(profile).receiveResult(toChange, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
	}

	/** Taps the profile field id, picks the row named name in the picker it opens, hands the result back. */
	private void pick(MyInformationAvtivity profile, int id, Class<?> picker, String name) throws Exception {
		profile.findViewById(id).performClick();
		Intent toPick = nextStarted(profile);
		HHBaseRefreshListViewActivity<?> list = (HHBaseRefreshListViewActivity<?>) open(toPick);
		assertEquals(picker, list.getClass());
		// Picker rows load asynchronously, so the test waits until a row with the wanted label is
		// visible.
		waitUntil(() -> texts(list.getPageListView(), R.id.tv_only_text).contains(name));
		ListView view = list.getPageListView();
		// Each row is built fresh from the adapter; the one whose label matches is clicked with
		// its position as both position and id.
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			View row = view.getAdapter().getView(i, null, view);
			TextView label = row.findViewById(R.id.tv_only_text);
			if (label != null && name.equals(label.getText().toString())) {
				view.performItemClick(row, i, i);
			}
		}
		// Choosing a row must finish the picker before its result is handed back to the profile.
		assertTrue(list.isFinishing());
		shadowOf(profile).receiveResult(toPick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		// The profile saves the choice on the server and then shows the name, followed by the
		// update_su toast.
		waitUntil(() -> name.equals(text(profile, id)));
		assertEquals(profile.getString(R.string.update_su), latestToast());
	}

	/** The stand-in gets a release newer than the installed versionCode 1. */
	private static void publishVersion2() throws Exception {
		// version_num "2" is newer than the installed 1; itunes_url is the address the updater
		// downloads the package from.
		backend.table("app_versions").put(new JSONObject().put("version_num", "2").put("version_name", "1.1")
				.put("update_time", "2024-06-01").put("update_content", "新增教练请假功能。")
				.put("itunes_url", "http://api.service.example/download/drivecoach.apk"));
	}

	/** The downloaded package carries the installed app's name and signature, as a genuine update does. */
	private void signDownloadLikeInstalledApp() {
		// The installed package and the archive at APK_DOWNLOAD_PATH get the same package name and
		// signature, so any comparison between them finds them equal.
		PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		installed.signatures = new Signature[] {new Signature("0102")};
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = new Signature[] {new Signature("0102")};
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(ConstantParam.APK_DOWNLOAD_PATH, archive);
	}

	/** Waits for the update window the version check lays over activity. */
	private static View updateWindow(Activity activity) throws Exception {
		// The update window is added straight to the window manager, so the shadow window
		// manager's view list is searched instead of ShadowDialog.
		ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
		View[] found = new View[1];
		waitUntil(() -> {
			// Every poll scans all window views and keeps the one that contains tv_update_sure.
			for (View view : windows.getViews()) {
				if (view.findViewById(R.id.tv_update_sure) != null) {
					found[0] = view;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	private static void enter(Activity search, String text) {
		EditText edit = search.findViewById(R.id.et_search);
		edit.setText(text);
		// Enter is sent as a down and then an up event, as a hardware keyboard would send it.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}


	/** The texts of the visible views id in the rows of list, in order (none while it has no adapter). */
	private static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		// A null list or a list without an adapter yields an empty list, so waitUntil can call
		// this before the screen has loaded.
		ListAdapter adapter = list == null ? null : list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// getView with a null convertView builds a new row each time, so reading texts never
			// reuses views the list shows.
			View view = adapter.getView(i, null, list).findViewById(id);
			if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
				texts.add(((TextView) view).getText().toString());
			}
		}
		return texts;
	}

	/** A picked photo: a PNG file of that size, as the gallery hands it over. */
	private static Uri png(int width, int height) throws Exception {
		// The picture goes into a temporary .png file, and its file: URI is what the picker result
		// carries.
		File file = File.createTempFile("photo", ".png");
		writePng(file, width, height);
		return Uri.fromFile(file);
	}

	private static void writePng(File file, int width, int height) throws Exception {
		// The parent directories are created because the crop output path may not exist yet.
		file.getParentFile().mkdirs();
		// A new RGB BufferedImage is all black; only its width and height matter to the tests.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
	}
}
