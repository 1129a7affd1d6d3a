// Part of the backend stand-in (see Backend): the account area's endpoints, with its seed in seed/account.json.
package backend;

import org.json.JSONObject;

class AccountApi {
	static void register(final Backend backend) {
		// request_type 0 register, 1 forgotten password, 2 a signed-in user's own or new number
		backend.on("getverifycode", request -> {
			String phone = request.param("user_tel");
			String type = request.param("request_type");
			if (!phone.matches("1[3-9]\\d{9}")) {
				return Backend.fail(103, "bad phone");
			}
			boolean registered = backend.find("coaches", "login_name", phone) != null;
			if (type.equals("0") && registered) {
				return Backend.fail(104, "phone registered");
			}
			if (type.equals("1") && !registered) {
				return Backend.fail(105, "phone not registered");
			}
			backend.newSmsCode(phone, type);
			return Backend.ok("");
		});
		backend.on("userhelpdetail", request -> {
			JSONObject page = backend.find("help_pages", "helper_id", request.param("helper_id"));
			return page == null ? Backend.fail(101, "no page") : Backend.ok(page);
		});
	}
}
