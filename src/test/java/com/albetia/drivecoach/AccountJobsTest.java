package com.albetia.drivecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.albetia.drivecoach.db.DBManager;
import com.albetia.drivecoach.model.LoginAccountNoteModel;
import com.albetia.drivecoach.ui.AuditActivity;
import com.albetia.drivecoach.ui.LoginActivity;
import com.albetia.drivecoach.ui.MainActivity;
import com.albetia.drivecoach.ui.RegisterActivity;
import com.albetia.drivecoach.ui.WebViewHelperActivity;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHEncryptUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J02–J08 (with J59, J60): the account jobs, from the start screen, against the backend stand-in. */
public class AccountJobsTest extends AppTestBase {

	@Test
	public void j02LogInSavesSessionAndHistoryAndOpensMain() throws Exception {
		Activity login = follow(launchApp());

		Intent next = logIn(login, "13800000001", "123456");

		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("start", false));
		assertTrue(login.isFinishing());
		assertEquals("101", UserInfoUtils.getUserID(login));
		assertEquals("王教练", UserInfoUtils.getUserInfo(login, UserInfoUtils.NICK_NAME));
		assertEquals(coach("101").getString("head_image"), UserInfoUtils.getUserInfo(login, UserInfoUtils.HEAD_IMAGE));
		assertEquals("13800000001", UserInfoUtils.getUserInfo(login, UserInfoUtils.LOGIN_NAME));
		LoginAccountNoteModel row = DBManager.getInstance(login).getAllLoginNote().get(0);
		assertEquals("101", row.getUser_id());
		assertEquals("13800000001", row.getLogin_name());
		assertEquals("王教练", row.getNick_name());
		assertEquals(UserInfoUtils.getUserInfo(login, UserInfoUtils.DEVICE_TOKEN), coach("101").getString("device_token"));
	}

	@Test
	public void j02FieldChecksAndRefusalsKeepTheUserOut() throws Exception {
		Activity login = follow(launchApp());

		assertEquals(login.getString(R.string.hint_login_name), clickForToast(login, R.id.tv_login_sure));
		type(login, R.id.et_login_name, "1380000000");
		assertEquals(login.getString(R.string.tel_farmat_error), clickForToast(login, R.id.tv_login_sure));
		type(login, R.id.et_login_name, "13800000001");
		assertEquals(login.getString(R.string.hint_login_psw), clickForToast(login, R.id.tv_login_sure));
		type(login, R.id.et_login_psw, "12345");
		assertEquals(login.getString(R.string.tip_psw), clickForToast(login, R.id.tv_login_sure));
		type(login, R.id.et_login_psw, "654321");
		assertEquals(login.getString(R.string.login_psw_error), clickForToast(login, R.id.tv_login_sure));
		type(login, R.id.et_login_name, "13900000009");
		assertEquals(login.getString(R.string.login_name_not_have), clickForToast(login, R.id.tv_login_sure));

		assertNull(nextStarted(login));
		assertFalse(UserInfoUtils.isLogin(login));
		assertTrue(DBManager.getInstance(login).getAllLoginNote().isEmpty());
	}

	@Test
	public void j03SavedAccountsFillThePhoneAndCanBeForgotten() throws Exception {
		logIn(follow(launchApp()), "13800000001", "123456");
		logIn(openLogin(), "13800000002", "654321");
		Activity login = openLogin();
		TextView phone = login.findViewById(R.id.et_login_name);
		assertEquals("13800000002", phone.getText().toString());

		ListView rows = accountPopup(login);
		assertEquals(2, rows.getCount());
		rows.performItemClick(null, 1, 1);
		assertEquals("13800000001", phone.getText().toString());

		rows = accountPopup(login);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_login_note_del).performClick();
		List<LoginAccountNoteModel> saved = DBManager.getInstance(login).getAllLoginNote();
		assertEquals(1, saved.size());
		assertEquals("101", saved.get(0).getUser_id());
		assertTrue(latestPopup().isShowing());
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_login_note_del).performClick();
		assertTrue(DBManager.getInstance(login).getAllLoginNote().isEmpty());
		assertFalse(latestPopup().isShowing());
	}

	@Test
	public void j04RegisterCoachAccountAwaitsAudit() throws Exception {
		Activity login = follow(launchApp());
		Activity details = registerDetails(login);
		Activity register = open(nextStarted(details));
		type(register, R.id.et_register_tel, "13800000001");
		assertEquals(register.getString(R.string.tel_have), clickForToast(register, R.id.et_register_get_code));
		type(register, R.id.et_register_tel, "13800000009");
		assertEquals(register.getString(R.string.get_code_su), clickForToast(register, R.id.et_register_get_code));
		String code = backend.smsCode("13800000009", "0").getString("code");
		type(register, R.id.et_register_code, code + "0");
		type(register, R.id.et_register_psw, "abc123");
		type(register, R.id.et_register_psw_sure, "abc123");
		assertEquals(register.getString(R.string.hint_agree), clickForToast(register, R.id.et_register_sure));
		((CheckBox) register.findViewById(R.id.et_register_box)).setChecked(true);
		assertEquals(register.getString(R.string.code_error), clickForToast(register, R.id.et_register_sure));

		type(register, R.id.et_register_code, code);
		assertEquals(register.getString(R.string.register_su), clickForToast(register, R.id.et_register_sure));

		Intent audit = nextStarted(register);
		assertEquals(AuditActivity.class.getName(), audit.getComponent().getClassName());
		assertEquals("1", audit.getStringExtra("is_audit"));
		assertTrue(login.isFinishing());
		assertTrue(details.isFinishing());
		assertTrue(register.isFinishing());
		JSONObject coach = backend.find("coaches", "login_name", "13800000009");
		assertEquals("0", coach.getString("is_audit"));
		assertEquals("赵教练", coach.getString("nick_name"));
		assertEquals("安达驾校", coach.getString("driving_school_name"));
		assertEquals("C1手动挡", coach.getString("car_type_name"));
		assertEquals("2", coach.getString("car_subject_type"));
		assertEquals(HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32("abc123")), coach.getString("login_pwd"));
	}

	@Test
	public void j04AgreementPageAndBackToLogin() throws Exception {
		Activity login = follow(launchApp());
		Activity details = registerDetails(login);
		Activity register = open(nextStarted(details));

		register.findViewById(R.id.et_register_agree).performClick();
		Intent page = nextStarted(register);
		assertEquals(WebViewHelperActivity.class.getName(), page.getComponent().getClassName());
		Activity agreement = open(page);
		WebView web = agreement.findViewById(R.id.wv_helper);
		waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertEquals(backend.find("help_pages", "helper_id", "4").getString("detail_url"), shadowOf(web).getLastLoadedUrl());
		agreement.onBackPressed();

		register.findViewById(R.id.et_register_have).performClick();
		assertTrue(register.isFinishing());
		assertTrue(details.isFinishing());
		assertFalse(login.isFinishing());
	}

	@Test
	public void j05AuditStatusPendingAndRejected() throws Exception {
		Activity pending = open(logIn(follow(launchApp()), "13800000003", "112233"));
		assertEquals(pending.getString(R.string.auditting), text(pending, R.id.tv_audit_words));
		pending.findViewById(R.id.tv_audit_button).performClick();
		assertTrue(pending.isFinishing());

		Activity rejected = open(logIn(openLogin(), "13800000002", "654321"));
		assertEquals(rejected.getString(R.string.audit_no_pass_reason, "教练证照片不清晰"), text(rejected, R.id.tv_audit_words2));
		rejected.findViewById(R.id.tv_audit_button).performClick();
		Intent dial = nextStarted(rejected);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0000-00000000", dial.getDataString());
		assertFalse(UserInfoUtils.isLogin(rejected));
	}

	@Test
	public void j06ResetForgottenPasswordBySmsCode() throws Exception {
		Activity login = follow(launchApp());
		login.findViewById(R.id.tv_login_forget_psw).performClick();
		Activity reset = open(nextStarted(login));
		type(reset, R.id.et_phone_number, "13900000009");
		assertEquals(reset.getString(R.string.has_no_been_registered), clickForToast(reset, R.id.tv_send_verification_code));
		type(reset, R.id.et_phone_number, "13800000001");
		assertEquals(reset.getString(R.string.get_verification_code_success), clickForToast(reset, R.id.tv_send_verification_code));
		type(reset, R.id.et_verification_code, backend.smsCode("13800000001", "1").getString("code"));
		type(reset, R.id.et_password, "newpass1");
		type(reset, R.id.et_confirm_password, "newpass1");

		assertEquals(reset.getString(R.string.get_back_password_success), clickForToast(reset, R.id.tv_submit));
		assertTrue(reset.isFinishing());

		type(login, R.id.et_login_name, "13800000001");
		type(login, R.id.et_login_psw, "123456");
		assertEquals(login.getString(R.string.login_psw_error), clickForToast(login, R.id.tv_login_sure));
		assertEquals(MainActivity.class.getName(), logIn(login, "13800000001", "newpass1").getComponent().getClassName());
	}

	@Test
	public void j07ChangeLoginPasswordThenLogInAgain() throws Exception {
		signIn();
		Activity main = follow(launchApp());
		Activity setUp = setUpScreen(main);
		setUp.findViewById(R.id.tv_set_up_psw).performClick();
		Activity change = open(nextStarted(setUp));
		type(change, R.id.tv_update_psw_old_psw, "000000");
		type(change, R.id.tv_update_psw_new_psw, "abc123");
		type(change, R.id.tv_update_psw_sure_new, "abc123");
		assertEquals(change.getString(R.string.old_error), clickForToast(change, R.id.tv_update_psw_sure));

		type(change, R.id.tv_update_psw_old_psw, "123456");
		assertEquals(change.getString(R.string.update_su), clickForToast(change, R.id.tv_update_psw_sure));

		Intent next = nextStarted(change);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(change.isFinishing());
		assertTrue(setUp.isFinishing());
		assertTrue(main.isFinishing());
		assertFalse(UserInfoUtils.isLogin(main));
		assertEquals(MainActivity.class.getName(), logIn(open(next), "13800000001", "abc123").getComponent().getClassName());
	}

	@Test
	public void j08LogOutClearsSessionAndUnbindsDevice() throws Exception {
		Activity main = open(logIn(follow(launchApp()), "13800000001", "123456"));
		assertFalse(coach("101").getString("device_token").isEmpty());
		Activity setUp = setUpScreen(main);

		setUp.findViewById(R.id.tv_set_up_login_out).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(setUp.getString(R.string.sure_login_out), ((TextView) confirm.findViewById(R.id.tv_dialog_msg)).getText().toString());
		confirm.findViewById(R.id.tv_dialog_sure).performClick();

		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = nextStarted(setUp)) != null);
		assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
		assertTrue(setUp.isFinishing());
		assertTrue(main.isFinishing());
		assertFalse(UserInfoUtils.isLogin(setUp));
		assertEquals("", UserInfoUtils.getUserInfo(setUp, UserInfoUtils.NICK_NAME));
		assertEquals("13800000001", UserInfoUtils.getUserInfo(setUp, UserInfoUtils.LOGIN_NAME));
		assertEquals("", coach("101").getString("device_token"));
	}

	@Test
	public void j60PhoneWithoutReadableIdStartsAndGetsATokenOfItsOwn() throws Exception {
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		Activity login = follow(launchApp());

		assertEquals(LoginActivity.class, login.getClass());
		String token = UserInfoUtils.getUserInfo(login, UserInfoUtils.DEVICE_TOKEN);
		assertTrue(token.endsWith("_user"));
		assertNotEquals(HHEncryptUtils.encodeMD5_16(null) + "_user", token);
	}

	/** From the login screen through the first register page (name, school, car type, subject), to the second. */
	private Activity registerDetails(Activity login) throws Exception {
		login.findViewById(R.id.tv_login_register).performClick();
		Activity details = open(nextStarted(login));
		assertEquals(details.getString(R.string.hint_register_name), clickForToast(details, R.id.tv_register_msg_sure));
		type(details, R.id.et_register_msg_name, "赵教练");
		pick(details, R.id.tv_register_msg_school, 1);
		pick(details, R.id.tv_register_msg_car_type, 0);
		pick(details, R.id.tv_register_msg_subject, 1);
		assertEquals("安达驾校", text(details, R.id.tv_register_msg_school));
		details.findViewById(R.id.tv_register_msg_sure).performClick();
		Intent next = shadowOf(details).peekNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("subject"));
		return details;
	}

	/** Clicks the field, waits for the bottom list and picks its row. */
	private void pick(Activity activity, int field, int row) throws Exception {
		activity.findViewById(field).performClick();
		waitUntil(() -> latestPopup() != null && latestPopup().isShowing());
		ListView list = latestPopup().getContentView().findViewById(R.id.listView);
		list.performItemClick(null, row, row);
	}

	/** The Me tab's settings page of the main screen. */
	private Activity setUpScreen(Activity main) throws Exception {
		RadioGroup tabs = (RadioGroup) ((HHBaseActivity) main).getBaseBottomLayout().getChildAt(0);
		tabs.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.tv_set).performClick();
		return open(nextStarted(main));
	}

	private ListView accountPopup(Activity login) {
		login.findViewById(R.id.img_login_all_account).performClick();
		return latestPopup().getContentView().findViewById(R.id.lv_popuwindow_list);
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static Activity openLogin() throws Exception {
		return open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
	}

	/** Types phone and password on the login screen, logs in and answers the screen it opens. */
	private static Intent logIn(Activity login, String phone, String password) throws Exception {
		type(login, R.id.et_login_name, phone);
		type(login, R.id.et_login_psw, password);
		assertEquals(login.getString(R.string.login_su), clickForToast(login, R.id.tv_login_sure));
		return nextStarted(login);
	}

	private static JSONObject coach(String userId) throws Exception {
		return backend.find("coaches", "user_id", userId);
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}


	/** Clicks the view and waits for the toast that answers it. */
	private static String clickForToast(Activity activity, int id) throws Exception {
		int shown = ShadowToast.shownToastCount();
		activity.findViewById(id).performClick();
		waitUntil(() -> ShadowToast.shownToastCount() > shown);
		return latestToast();
	}
}
