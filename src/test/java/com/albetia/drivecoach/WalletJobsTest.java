/*
 * Drives the coach wallet screens under Robolectric: income and reward statements, wallet balance,
 * transaction tabs, frozen funds, payout accounts, withdrawal password and withdrawal. Tests go
 * through the screens, then check toasts, list rows and rows of the backend tables, and change the
 * signed-in coach's row directly, for example to preset pay_pwd. Screens opened for a result are
 * finished by hand with returnResult, which passes the closing screen's result to its opener. SMS
 * codes are read from the backend after the screen asks for them, and withdrawal passwords are
 * compared as the MD5 of their MD5.
 */
package com.albetia.drivecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.albetia.drivecoach.frgment.AddAccountFragment;
import com.albetia.drivecoach.ui.AddAccountActivity;
import com.albetia.drivecoach.ui.AmountWaterActivity;
import com.albetia.drivecoach.ui.CashActivity;
import com.albetia.drivecoach.ui.CashFlowActivity;
import com.albetia.drivecoach.ui.ChooseMyAccountActivity;
import com.albetia.drivecoach.ui.ConfirmCashPasswordActivity;
import com.albetia.drivecoach.ui.DChangeActivity;
import com.albetia.drivecoach.ui.MainActivity;
import com.albetia.drivecoach.ui.MyAccountActivity;
import com.albetia.drivecoach.ui.MyEarnActivity;
import com.albetia.drivecoach.ui.MyWalletActivity;
import com.albetia.drivecoach.ui.SetCashPasswordActivity;
import com.albetia.drivecoach.ui.SetUpActivity;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHEncryptUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.albetia.hhbaseutils.ui.HHBaseListViewActivity;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J20–J27 (income, wallet, transactions, frozen funds, payout accounts, withdrawal password, withdrawal) and the screens CashFlowActivity and ConfirmCashPasswordActivity. */
public class WalletJobsTest extends AppTestBase {
	/**
	 * Resolves a string resource from the application, filling in any format arguments.
	 */
	private static String string(int id, Object... args) {
		return RuntimeEnvironment.getApplication().getString(id, args);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}


	private static void type(View parent, int id, String value) {
		((EditText) parent.findViewById(id)).setText(value);
	}

	private static void click(View parent, int id) {
		parent.findViewById(id).performClick();
	}

	/**
	 * Looks the id up through the decor view, so any view in the activity's window can be clicked.
	 */
	private static void click(Activity activity, int id) {
		click(activity.getWindow().getDecorView(), id);
	}

	/**
	 * pay_pwd is stored as MD5 applied twice to the plain password, so tests preset and compare it
	 * in this form.
	 */
	private static String md5Twice(String plain) {
		return HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(plain));
	}

	/**
	 * Row 0 of coaches, which these tests treat as the signed-in coach and sometimes change before
	 * opening a screen.
	 */
	private static JSONObject coach() throws Exception {
		return backend.table("coaches").getJSONObject(0);
	}

	/** The list's row at position (after its headers), as the list's adapter makes it. */

	private static int rowCount(ListView list) {
		// Counts only data rows: an adapter count of 7 with one header and one footer gives 5.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * The two list base classes each provide getPageListView, so the activity's type decides which
	 * one is called.
	 */
	private static ListView listOf(Activity activity) {
		return activity instanceof HHBaseListViewActivity ? ((HHBaseListViewActivity<?>) activity).getPageListView()
				: ((HHBaseRefreshListViewActivity<?>) activity).getPageListView();
	}

	/** Waits until the list page shows its rows. */
	private static ListView loadedList(Activity activity) throws Exception {
		// Waits until the list and its adapter exist and at least one data row is present.
		waitUntil(() -> listOf(activity) != null && listOf(activity).getAdapter() != null && rowCount(listOf(activity)) > 0);
		return listOf(activity);
	}

	private static String title(Activity activity) {
		return ((HHDefaultTopViewManager) ((HHBaseActivity) activity).getTopManager().getAvailableManager())
				.getTitleTextView().getText().toString();
	}

	/** Signs in and opens the wallet, waiting for its balance. */
	private static Activity wallet() throws Exception {
		signIn();
		Activity wallet = open(new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class));
		waitUntil(() -> wallet.findViewById(R.id.tv_current_remaining_sum) != null);
		return wallet;
	}

	/** Clicks the view and opens the screen it starts. */
	private static Activity clickAndFollow(Activity activity, int id) throws Exception {
		click(activity, id);
		return follow(activity);
	}

	/** Finishes the flow of a screen opened for a result: hands its result to the screen that opened it. */
	private static void returnResult(Activity opener, Intent started, Activity screen) {
		// The screen must already be finishing, otherwise its result code and intent would not be
		// final.
		assertTrue(screen.isFinishing());
		shadowOf(opener).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** Asks for an SMS code on the screen (view holds the button) and answers the code the coach's phone got. */
	private static String getSmsCode(View view) throws Exception {
		click(view, R.id.tv_send_verification_code);
		waitUntil(() -> string(R.string.get_verification_code_success).equals(latestToast()));
		// Waits for the success toast and then reads the type "2" code the backend issued for the
		// coach's login number.
		return backend.smsCode(coach().getString("login_name"), "2").getString("code");
	}

	@Test
	public void j21WalletFromUserTabShowsBalanceFrozenAndLinks() throws Exception {
		signIn();
		// Launching the app and following its first started screen must reach MainActivity when a
		// coach is signed in.
		Activity main = follow(launchApp());
		assertEquals(MainActivity.class, main.getClass());
		// The bottom bar's first child is the RadioGroup of tabs, and child 2 is the third tab,
		// which holds the wallet entry.
		RadioGroup tabs = (RadioGroup) ((HHBaseActivity) main).getBaseBottomLayout().getChildAt(0);
		tabs.getChildAt(2).performClick();
		waitUntil(() -> main.findViewById(R.id.tv_my_wallet) != null);
		Activity wallet = clickAndFollow(main, R.id.tv_my_wallet);
		waitUntil(() -> wallet.findViewById(R.id.tv_current_remaining_sum) != null);

		assertEquals("1200.00", text(wallet, R.id.tv_current_remaining_sum));
		assertEquals(string(R.string.d_change, "300.00"), text(wallet, R.id.tv_cash_d_chnage));
		// Each link is clicked in turn and its started screen checked; with no withdrawal password
		// set, withdraw starts SetCashPasswordActivity.
		int[] links = {R.id.tv_cash_flow, R.id.tv_cash_d_chnage, R.id.tv_my_account, R.id.tv_withdraw_cash};
		Class<?>[] screens = {AmountWaterActivity.class, DChangeActivity.class, MyAccountActivity.class,
				SetCashPasswordActivity.class};
		for (int i = 0; i < links.length; i++) {
			click(wallet, links[i]);
			assertEquals(screens[i].getName(), nextStarted(wallet).getComponent().getClassName());
		}
		click(wallet, R.id.tv_back);
		assertTrue(wallet.isFinishing());
	}

	@Test
	public void j22TransactionsInIncomeAndCoachFeeTabs() throws Exception {
		Activity water = clickAndFollow(wallet(), R.id.tv_cash_flow);
		ListView list = loadedList(water);

		assertEquals(5, rowCount(list));
		assertEquals("推荐奖励", text(row(list, 0), R.id.tv_water_name));
		assertEquals("+10.00", text(row(list, 0), R.id.tv_water_change));
		// The balance line joins the balance label, the currency sign and the amount.
		assertEquals(string(R.string.balance) + string(R.string.rmb) + "1200.00", text(row(list, 0), R.id.tv_water_balance));

		// Switching to the second tab reloads the list, which drops from five rows to four.
		click(water, R.id.ll_water_j_note);
		waitUntil(() -> rowCount(list) == 4);
		assertEquals("平台服务费", text(row(list, 0), R.id.tv_water_name));
		assertEquals("-200.00", text(row(list, 2), R.id.tv_water_change));
	}

	@Test
	public void j23FrozenRecords() throws Exception {
		Activity frozen = clickAndFollow(wallet(), R.id.tv_cash_d_chnage);
		ListView list = loadedList(frozen);

		assertEquals(3, rowCount(list));
		View newest = row(list, 0);
		assertEquals("王芳", text(newest, R.id.tv_d_chnage_name));
		assertEquals("180.00", text(newest, R.id.tv_d_chnage_fees));
		assertEquals("冻结中", text(newest, R.id.tv_d_chnage_state));
	}

	@Test
	public void j24SetDefaultAndDeletePayoutAccounts() throws Exception {
		Activity accounts = clickAndFollow(wallet(), R.id.tv_my_account);
		ListView list = loadedList(accounts);
		assertEquals(2, rowCount(list));
		assertEquals("wangjianguo88", text(row(list, 1), R.id.tv_account_number));
		assertEquals(string(R.string.no_choose), text(row(list, 1), R.id.tv_choose));

		// Choosing the second account makes it the default on the server and clears the flag on
		// account 1, which the list row shows as choose.
		click(row(list, 1), R.id.tv_choose);
		waitUntil(() -> string(R.string.set_success).equals(latestToast()));
		assertEquals(string(R.string.choose), text(row(list, 1), R.id.tv_choose));
		assertEquals("1", backend.find("payout_accounts", "user_account_id", "2").getString("is_default"));
		assertEquals("0", backend.find("payout_accounts", "user_account_id", "1").getString("is_default"));

		click(row(list, 0), R.id.rl_delete);
		// Deleting asks first; only confirming the dialog removes the account, leaving one row and
		// one stored account for user 101.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(string(R.string.tip_delete_account), text(confirm.getWindow().getDecorView(), R.id.tv_dialog_msg));
		click(confirm.getWindow().getDecorView(), R.id.tv_dialog_sure);
		waitUntil(() -> string(R.string.del_success).equals(latestToast()));
		assertEquals(1, rowCount(list));
		assertEquals("wangjianguo88", text(row(list, 0), R.id.tv_account_number));
		assertEquals(1, backend.select("payout_accounts", "user_id", "101").length());
	}

	@Test
	public void j24ARecycledRowOfTheDefaultAccountSetsNothing() throws Exception {
		ListView list = loadedList(clickAndFollow(wallet(), R.id.tv_my_account));
		View recycled = row(list, 1);
		// Binds row 1's view again for the first data position, the default account, so the
		// recycled view now shows that account's chosen state.
		list.getAdapter().getView(list.getHeaderViewsCount(), recycled, list);
		assertEquals(string(R.string.choose), text(recycled, R.id.tv_choose));

		// Tapping choose on the default account opens no dialog and leaves account 1 as the
		// default.
		click(recycled, R.id.tv_choose);
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals("1", backend.find("payout_accounts", "user_account_id", "1").getString("is_default"));
	}

	@Test
	public void walletScreensLoggedOutSendTheSessionsEmptyUserId() throws Exception {
		signIn();
		// Resetting the user info after signIn leaves the app logged out while the backend still
		// holds the coach.
		UserInfoUtils.resetUserInfo(app());
		// Each screen is paired with the request path it sends, which must carry an empty user id.
		Class<?>[] screens = {MyWalletActivity.class, CashActivity.class, MyAccountActivity.class, CashFlowActivity.class};
		String[] paths = {"useraccountinfo", "userfeesanddefault", "myaccountlist", "accountchangefees"};
		for (int i = 0; i < screens.length; i++) {
			open(new Intent(app(), screens[i]));
			sentEmptyUserId(paths[i]);
		}

		View set = open(new Intent(app(), SetCashPasswordActivity.class)).getWindow().getDecorView();
		// All three fields get the same digits so the screen's input checks pass and the request
		// is actually sent.
		for (int field : new int[] {R.id.et_verification_code, R.id.et_cash_password, R.id.et_cash_password_again}) {
			type(set, field, "654321");
		}
		click(set, R.id.tv_sure);
		sentEmptyUserId("updatewithdrawalspwd");

		AddAccountActivity add = (AddAccountActivity) open(new Intent(app(), AddAccountActivity.class));
		// AddAccountActivity holds two account tabs as fragments; the test fills the first one.
		waitUntil(() -> add.getSupportFragmentManager().getFragments().size() == 2);
		View tab = add.getSupportFragmentManager().getFragments().get(0).getView();
		for (int field : new int[] {R.id.et_verification_code, R.id.et_account_number, R.id.et_name}) {
			type(tab, field, "654321");
		}
		click(tab, R.id.tv_sure_add);
		sentEmptyUserId("adduseraccount");
	}

	@Test
	public void j25AddWechatAccountAndTheListReloads() throws Exception {
		Activity accounts = clickAndFollow(wallet(), R.id.tv_my_account);
		loadedList(accounts);
		// The top bar's more button opens AddAccountActivity for a result.
		click(accounts, R.id.hh_tv_top_more);
		Intent started = nextStarted(accounts);
		Activity add = open(started);
		assertEquals(AddAccountActivity.class, add.getClass());
		waitUntil(() -> ((AddAccountActivity) add).getSupportFragmentManager().getFragments().size() == 2);
		AddAccountFragment wechatTab = (AddAccountFragment) ((AddAccountActivity) add).getSupportFragmentManager().getFragments().get(0);
		View tab = wechatTab.getView();
		assertEquals(string(R.string.wechat_account), text(tab, R.id.tv_account_type));
		// The code tip is formatted with "0001", as the screen shows it for the signed-in coach.
		assertEquals(string(R.string.tip_verification_code, "0001"), text(tab, R.id.tv_code_tip));

		String code = getSmsCode(tab);
		type(tab, R.id.et_verification_code, code);
		type(tab, R.id.et_account_number, "wjg_coach");
		type(tab, R.id.et_name, "王建国");
		// Tapping tv_no_choose marks the new account as default, so it is stored with is_default
		// "1" and account 1 loses the flag.
		click(tab, R.id.tv_no_choose);
		click(tab, R.id.tv_sure_add);
		waitUntil(() -> string(R.string.add_account_success).equals(latestToast()));

		JSONObject added = backend.find("payout_accounts", "user_account", "wjg_coach");
		assertEquals("1", added.getString("account_type"));
		assertEquals("1", added.getString("is_default"));
		assertEquals("0", backend.find("payout_accounts", "user_account_id", "1").getString("is_default"));
		// Returning the result makes the account list reload, and the new account appears as the
		// third row.
		returnResult(accounts, started, add);
		ListView list = listOf(accounts);
		waitUntil(() -> rowCount(list) == 3);
		assertEquals("wjg_coach", text(row(list, 2), R.id.tv_account_number));
	}

	@Test
	public void j26SetPasswordFromWalletThenWithdrawalOpens() throws Exception {
		Activity wallet = wallet();
		click(wallet, R.id.tv_withdraw_cash);
		Intent started = nextStarted(wallet);
		Activity set = open(started);
		assertEquals(SetCashPasswordActivity.class, set.getClass());
		View page = set.getWindow().getDecorView();

		type(page, R.id.et_verification_code, getSmsCode(page));
		type(page, R.id.et_cash_password, "654321");
		type(page, R.id.et_cash_password_again, "654321");
		click(page, R.id.tv_sure);
		waitUntil(() -> string(R.string.set_cash_password_success).equals(latestToast()));

		// The new password is stored in the double MD5 form, and the screen finishes with
		// RESULT_OK.
		assertEquals(md5Twice("654321"), coach().getString("pay_pwd"));
		assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
		returnResult(wallet, started, set);
		// After a successful set, the wallet goes straight on to CashActivity.
		assertEquals(CashActivity.class.getName(), nextStarted(wallet).getComponent().getClassName());
	}

	@Test
	public void j26ResetPasswordFromSettingsRejectsAWrongCode() throws Exception {
		signIn();
		// Presets an existing password so the test can show that a wrong code leaves it unchanged.
		coach().put("pay_pwd", md5Twice("111111"));
		Activity set = clickAndFollow(open(new Intent(RuntimeEnvironment.getApplication(), SetUpActivity.class)),
				R.id.tv_set_up_ti);
		View page = set.getWindow().getDecorView();
		String code = getSmsCode(page);
		type(page, R.id.et_cash_password, "222222");
		type(page, R.id.et_cash_password_again, "222222");

		// Picks a code sure to differ from the issued one: if the issued code is 000000 it uses
		// 111111, otherwise 000000.
		type(page, R.id.et_verification_code, code.equals("000000") ? "111111" : "000000");
		click(page, R.id.tv_sure);
		waitUntil(() -> string(R.string.verification_code_error).equals(latestToast()));
		assertEquals(md5Twice("111111"), coach().getString("pay_pwd"));

		type(page, R.id.et_verification_code, code);
		click(page, R.id.tv_sure);
		waitUntil(() -> string(R.string.set_cash_password_success).equals(latestToast()));
		assertEquals(md5Twice("222222"), coach().getString("pay_pwd"));
	}

	@Test
	public void j27WithdrawToAnotherAccountLowersTheBalance() throws Exception {
		// Setting the password before the wallet opens makes withdraw start CashActivity instead
		// of SetCashPasswordActivity.
		coach().put("pay_pwd", md5Twice("654321"));
		Activity wallet = wallet();
		click(wallet, R.id.tv_withdraw_cash);
		Intent cashStarted = nextStarted(wallet);
		Activity cash = open(cashStarted);
		waitUntil(() -> cash.findViewById(R.id.tv_can_cash_number) != null);
		assertEquals("1200.00", text(cash, R.id.tv_can_cash_number));
		// The withdrawal screen starts on the default account, the coach's phone number.
		assertEquals("13800000001", text(cash, R.id.tv_account_number));

		click(cash, R.id.tv_choose_cash_number_account);
		Intent chooseStarted = nextStarted(cash);
		Activity choose = open(chooseStarted);
		assertEquals(ChooseMyAccountActivity.class, choose.getClass());
		ListView list = loadedList(choose);
		// performItemClick takes a position that includes the list headers, so data row 1 is at
		// header count + 1.
		list.performItemClick(row(list, 1), list.getHeaderViewsCount() + 1, 0);
		returnResult(cash, chooseStarted, choose);
		assertEquals("wangjianguo88", text(cash, R.id.tv_account_number));

		type(cash.getWindow().getDecorView(), R.id.et_cash_number, "200");
		type(cash.getWindow().getDecorView(), R.id.et_cash_password, "654321");
		click(cash, R.id.tv_submit_application);
		waitUntil(() -> string(R.string.submit_application_success).equals(latestToast()));

		returnResult(wallet, cashStarted, cash);
		// After handing back the result the wallet reloads: 1200.00 - 200 = 1000.00, both on
		// screen and in user_fees.
		assertEquals("1000.00", text(wallet, R.id.tv_current_remaining_sum));
		assertEquals("1000.00", coach().getString("user_fees"));
		JSONArray logs = backend.table("wallet_logs");
		JSONObject log = logs.getJSONObject(logs.length() - 1);
		assertEquals("-200.00", log.getString("account_change_fees"));
		assertEquals("提现至微信 wangjianguo88", log.getString("log_desc"));
	}

	@Test
	public void j27WrongPasswordAndAmountOverTheBalanceAreRefused() throws Exception {
		signIn();
		coach().put("pay_pwd", md5Twice("654321"));
		Activity cash = open(new Intent(RuntimeEnvironment.getApplication(), CashActivity.class));
		waitUntil(() -> cash.findViewById(R.id.tv_can_cash_number) != null);
		View page = cash.getWindow().getDecorView();

		type(page, R.id.et_cash_number, "100");
		type(page, R.id.et_cash_password, "123456");
		click(page, R.id.tv_submit_application);
		// A wrong password is refused with cash_password_err.
		waitUntil(() -> string(R.string.cash_password_err).equals(latestToast()));

		// 1200.01 is one cent over the 1200.00 balance, so the request is refused with
		// cash_number_too_more.
		type(page, R.id.et_cash_number, "1200.01");
		type(page, R.id.et_cash_password, "654321");
		click(page, R.id.tv_submit_application);
		waitUntil(() -> string(R.string.cash_number_too_more).equals(latestToast()));

		assertTrue(!cash.isFinishing());
		assertEquals("1200.00", coach().getString("user_fees"));
		assertEquals(0, backend.table("withdrawals").length());
	}

	@Test
	public void j20IncomeAndRewardStatements() throws Exception {
		signIn();
		// mark "1" opens the income statement and "2" the reward statement, each with its own
		// title, total, label and newest row; the row counts are 3 - i, that is 3 and then 2.
		String[] marks = {"1", "2"};
		int[] titles = {R.string.main_menu7, R.string.main_menu8};
		int[] labels = {R.string.earn_list, R.string.get_list};
		String[] totals = {"600.00", "60.00"};
		String[] newest = {"学员赵磊 科目三训练2课时", "推荐学员王芳报名"};
		for (int i = 0; i < marks.length; i++) {
			// as MainFragment's tiles tv_main_menu7 and tv_main_menu8 start it
			Activity earn = open(new Intent(RuntimeEnvironment.getApplication(), MyEarnActivity.class).putExtra("mark", marks[i]));
			ListView list = loadedList(earn);

			assertEquals(string(titles[i]), title(earn));
			assertEquals(totals[i], text(earn, R.id.tv_earn));
			assertEquals(string(labels[i]), text(earn, R.id.tv_earn_get));
			assertEquals(3 - i, rowCount(list));
			assertEquals(newest[i], text(row(list, 0), R.id.tv_water_des));
		}
	}

	@Test
	public void cashFlowScreenListsWithdrawalsAndFees() throws Exception {
		signIn();
		Activity flow = open(new Intent(RuntimeEnvironment.getApplication(), CashFlowActivity.class));
		ListView list = loadedList(flow);

		assertEquals(string(R.string.cash_flow), title(flow));
		assertEquals(4, rowCount(list));
		// Data row 2 is a 200.00 withdrawal, shown with the balance left after it, 794.00.
		View withdrawal = row(list, 2);
		assertEquals("提现", text(withdrawal, R.id.tv_change_type));
		assertEquals("-200.00", text(withdrawal, R.id.tv_sign_num));
		assertEquals(string(R.string.money_num, "794.00"), text(withdrawal, R.id.tv_current_remaining_sum));
	}

	@Test
	public void confirmCashPasswordScreenHandsThePasswordBackOrOpensReset() throws Exception {
		signIn();
		Activity confirm = open(new Intent(RuntimeEnvironment.getApplication(), ConfirmCashPasswordActivity.class));
		type(confirm.getWindow().getDecorView(), R.id.et_input_cash_password, "654321");
		click(confirm, R.id.tv_sure);
		assertTrue(confirm.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
		// Confirming finishes with RESULT_OK and returns the typed password as-is in the psw
		// extra.
		assertEquals("654321", shadowOf(confirm).getResultIntent().getStringExtra("psw"));

		Activity forgot = open(new Intent(RuntimeEnvironment.getApplication(), ConfirmCashPasswordActivity.class));
		// The forgot-password link opens SetCashPasswordActivity.
		assertEquals(SetCashPasswordActivity.class, clickAndFollow(forgot, R.id.tv_forget_cash_password).getClass());
	}
}
