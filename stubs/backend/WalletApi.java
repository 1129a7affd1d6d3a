// Part of the backend stand-in (see Backend): the wallet area's endpoints, with its seed in seed/wallet.json.
package backend;

import org.json.JSONObject;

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
	}
}
