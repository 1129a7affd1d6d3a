// Part of the backend stand-in (see Backend): the wallet area's endpoints, with its seed in seed/wallet.json.
// The coach's balance (user_fees), frozen amount (frozen_fees) and withdrawal password hash (pay_pwd, "" = none)
// live in his row of "coaches". Tables: "wallet_logs" (money movements, oldest first; log_type 1 lesson income,
// 2 reward, 3 coach fee, 4 withdrawal), "frozen_records", "payout_accounts" (account_type 0 Alipay, 1 WeChat)
// and "withdrawals" (applications, state 0 pending).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Registers the wallet area's handlers on the shared Backend; balance, frozen amount and
 * withdrawal password sit in the coach's row and change in place, while payout accounts,
 * withdrawals and wallet_logs are rows of shared tables. Amounts are kept as strings, parsed to
 * BigDecimal and written back through money(), which rounds half up to two places, so 12.345
 * becomes "12.35". Adding an account or setting the password needs an SMS code checked against the
 * coach's login_name with type "2". A withdrawal must match pay_pwd ignoring case and not exceed
 * user_fees; it then lowers the balance and appends a pending withdrawals row and a type 4 log
 * carrying the negated amount. Lists come newest first by reversing table order, and logs() keeps
 * rows whose log_type is a character of types, so mark 0 maps to "12".
 */
class WalletApi {
	static void register(final Backend backend) {
		backend.on("useraccountinfo", request -> {
			JSONObject coach = backend.coach(request);
			if (coach == null) {
				return Backend.fail(101, "no such user");
			}
			JSONObject info = new JSONObject();
			for (String key : new String[] {"user_id", "user_fees", "frozen_fees", "scores", "study_hour",
					"special_study_hour", "is_inside_employee"}) {
				info.put(key, coach.getString(key));
			}
			return Backend.ok(info.put("is_pay_pass_word", coach.getString("pay_pwd").isEmpty() ? "0" : "1"));
		});
		// mark 0: income (lesson income and rewards); mark 1: coach fees and withdrawals
		backend.on("accountchangefees", request -> {
			String mark = request.param("mark");
			String types = mark.equals("0") ? "12" : mark.equals("1") ? "34" : "";
			return Backend.ok(Backend.page(logs(backend, request.param("user_id"), types), request));
		});
		// mark 1: lesson income; mark 2: rewards; with their total
		backend.on("accountchangefeescurrent", request -> {
			JSONArray rows = logs(backend, request.param("user_id"), request.param("mark"));
			BigDecimal total = BigDecimal.ZERO;
			for (int i = 0; i < rows.length(); i++) {
				total = total.add(new BigDecimal(rows.getJSONObject(i).getString("account_change_fees")));
			}
			return Backend.ok(new JSONObject().put("user_fess_info", new JSONObject().put("user_fees", money(total)))
					.put("account_change_list", Backend.page(rows, request)));
		});
		backend.on("frozenrecordlist", request ->
				Backend.ok(Backend.page(newestFirst(backend.select("frozen_records", "user_id", request.param("user_id"))), request)));
		backend.on("myaccountlist", request -> Backend.ok(backend.select("payout_accounts", "user_id", request.param("user_id"))));
		backend.on("setdefaultaccount", request -> {
			JSONObject account = backend.find("payout_accounts", "user_account_id", request.param("user_account_id"));
			if (account == null) {
				return Backend.fail(101, "no such account");
			}
			JSONArray accounts = backend.select("payout_accounts", "user_id", account.getString("user_id"));
			for (int i = 0; i < accounts.length(); i++) {
				accounts.getJSONObject(i).put("is_default", "0");
			}
			account.put("is_default", "1");
			return Backend.ok("");
		});
		backend.on("deluseraccount", request -> {
			JSONArray accounts = backend.table("payout_accounts");
			for (int i = 0; i < accounts.length(); i++) {
				JSONObject account = accounts.getJSONObject(i);
				if (account.getString("user_account_id").equals(request.param("user_account_id"))
						&& account.getString("user_id").equals(request.param("user_id"))) {
					accounts.remove(i);
					return Backend.ok("");
				}
			}
			return Backend.fail(101, "no such account");
		});
		backend.on("adduseraccount", request -> {
			JSONObject coach = backend.coach(request);
			if (coach == null) {
				return Backend.fail(101, "no such user");
			}
			JSONArray accounts = backend.select("payout_accounts", "user_id", coach.getString("user_id"));
			for (int i = 0; i < accounts.length(); i++) {
				if (accounts.getJSONObject(i).getString("account_type").equals(request.param("account_type"))
						&& accounts.getJSONObject(i).getString("user_account").equals(request.param("user_account"))) {
					return Backend.fail(103, "same account");
				}
			}
			int check = backend.checkSmsCode(coach.getString("login_name"), "2", request.param("verify_code"));
			if (check != 0) {
				return Backend.fail(check == 1 ? 104 : 105, check == 1 ? "wrong code" : "code expired");
			}
			if (request.param("is_default").equals("1")) {
				for (int i = 0; i < accounts.length(); i++) {
					accounts.getJSONObject(i).put("is_default", "0");
				}
			}
			JSONObject account = new JSONObject().put("user_account_id", backend.newId("payout_accounts", "user_account_id"))
					.put("user_id", coach.getString("user_id")).put("account_type", request.param("account_type"))
					.put("card_master", request.param("card_master")).put("user_account", request.param("user_account"))
					.put("is_default", request.param("is_default").equals("1") ? "1" : "0");
			backend.table("payout_accounts").put(account);
			return Backend.ok("");
		});
		backend.on("updatewithdrawalspwd", request -> {
			JSONObject coach = backend.coach(request);
			if (coach == null) {
				return Backend.fail(101, "no such user");
			}
			int check = backend.checkSmsCode(coach.getString("login_name"), "2", request.param("verify_code"));
			if (check != 0) {
				return Backend.fail(check == 1 ? 103 : 104, check == 1 ? "wrong code" : "code expired");
			}
			coach.put("pay_pwd", request.param("withdrawals_pwd"));
			return Backend.ok("");
		});
		backend.on("userfeesanddefault", request -> {
			JSONObject coach = backend.coach(request);
			if (coach == null) {
				return Backend.fail(101, "no such user");
			}
			JSONObject account = null;
			JSONArray accounts = backend.select("payout_accounts", "user_id", coach.getString("user_id"));
			for (int i = 0; i < accounts.length(); i++) {
				if (accounts.getJSONObject(i).getString("is_default").equals("1")) {
					account = accounts.getJSONObject(i);
				}
			}
			JSONObject info = new JSONObject();
			for (String key : new String[] {"user_account_id", "account_type", "card_master", "user_account"}) {
				info.put(key, account == null ? "" : account.getString(key));
			}
			return Backend.ok(new JSONObject().put("user_fees", coach.getString("user_fees"))
					.put("is_set_pay_pwd", coach.getString("pay_pwd").isEmpty() ? "0" : "1")
					.put("login_name", coach.getString("login_name")).put("account_info", info));
		});
		backend.on("addwithdrawalsapply", request -> {
			JSONObject coach = backend.coach(request);
			JSONObject account = backend.find("payout_accounts", "user_account_id", request.param("account_id"));
			if (coach == null || account == null || !account.getString("user_id").equals(coach.getString("user_id"))) {
				return Backend.fail(101, "no such user or account");
			}
			if (coach.getString("pay_pwd").isEmpty() || !coach.getString("pay_pwd").equalsIgnoreCase(request.param("apply_take_pwd"))) {
				return Backend.fail(103, "wrong withdrawal password");
			}
			BigDecimal amount;
			try {
				amount = new BigDecimal(request.param("withdrawals_amount"));
			} catch (NumberFormatException e) {
				return Backend.fail(105, "bad amount");
			}
			if (amount.signum() <= 0) {
				return Backend.fail(105, "bad amount");
			}
			BigDecimal balance = new BigDecimal(coach.getString("user_fees"));
			if (amount.compareTo(balance) > 0) {
				return Backend.fail(104, "more than the balance");
			}
			balance = balance.subtract(amount);
			coach.put("user_fees", money(balance));
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			backend.table("withdrawals").put(new JSONObject().put("withdrawals_id", backend.newId("withdrawals", "withdrawals_id"))
					.put("user_id", coach.getString("user_id")).put("user_account_id", account.getString("user_account_id"))
					.put("withdrawals_amount", money(amount)).put("state", "0").put("add_time", now));
			backend.table("wallet_logs").put(new JSONObject().put("log_id", backend.newId("wallet_logs", "log_id"))
					.put("user_id", coach.getString("user_id")).put("log_type", "4").put("log_title", "提现")
					.put("log_desc", "提现至" + (account.getString("account_type").equals("0") ? "支付宝 " : "微信 ")
							+ account.getString("user_account"))
					.put("add_time", now).put("account_change_fees", "-" + money(amount)).put("account_balance", money(balance))
					.put("is_income_str", "支出"));
			return Backend.ok(new JSONObject().put("fees", money(balance)));
		});
	}

	/** The user's money movements whose log_type is one of the characters of types, newest first. */
	private static JSONArray logs(Backend backend, String userId, String types) throws Exception {
		JSONArray rows = newestFirst(backend.select("wallet_logs", "user_id", userId));
		JSONArray found = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			if (types.contains(rows.getJSONObject(i).getString("log_type"))) {
				found.put(rows.getJSONObject(i));
			}
		}
		return found;
	}

	private static JSONArray newestFirst(JSONArray rows) throws Exception {
		JSONArray reversed = new JSONArray();
		for (int i = rows.length() - 1; i >= 0; i--) {
			reversed.put(rows.get(i));
		}
		return reversed;
	}

	private static String money(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
