// Part of the backend stand-in (see Backend): the account area's endpoints, with its seed in seed/account.json.
package backend;

import org.json.JSONArray;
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
		backend.on("login", request -> {
			JSONObject coach = backend.find("coaches", "login_name", request.param("login_name"));
			if (coach == null) {
				return Backend.fail(104, "unknown phone");
			}
			if (!coach.getString("login_pwd").equalsIgnoreCase(request.param("login_pwd"))) {
				return Backend.fail(105, "wrong password");
			}
			coach.put("device_token", request.param("device_token"));
			return Backend.ok(new JSONObject().put("user_id", coach.getString("user_id"))
					.put("nick_name", coach.getString("nick_name")).put("head_image", coach.getString("head_image"))
					.put("is_audit", coach.getString("is_audit")).put("no_pass_reason", coach.getString("no_pass_reason")));
		});
		backend.on("regist", request -> {
			String phone = request.param("login_name");
			if (!phone.matches("1[3-9]\\d{9}")) {
				return Backend.fail(103, "bad phone");
			}
			if (backend.find("coaches", "login_name", phone) != null) {
				return Backend.fail(106, "phone registered");
			}
			int check = backend.checkSmsCode(phone, "0", request.param("verify_code"));
			if (check != 0) {
				return Backend.fail(check == 1 ? 104 : 105, check == 1 ? "wrong code" : "code expired");
			}
			JSONObject school = backend.find("schools", "driving_school_id", request.param("driving_school_id"));
			JSONObject carType = backend.find("car_types", "car_type_id", request.param("car_type_id"));
			String subject = request.param("car_subject_type");
			JSONObject coach = new JSONObject().put("user_id", backend.newId("coaches", "user_id")).put("login_name", phone)
					.put("login_pwd", request.param("login_pwd")).put("pay_pwd", "").put("nick_name", request.param("nick_name"))
					.put("head_image", "").put("qr_code_url", "").put("is_audit", "0").put("no_pass_reason", "")
					.put("driving_school_id", request.param("driving_school_id"))
					.put("driving_school_name", school == null ? "" : school.getString("driving_school_name"))
					.put("car_type_id", request.param("car_type_id"))
					.put("car_type_name", carType == null ? "" : carType.getString("car_type_name"))
					// the app's subject list: "1" 科目二, "2" 科目三
					.put("car_subject_type", subject).put("car_subject_type_str", subject.equals("1") ? "科目二" : subject.equals("2") ? "科目三" : "")
					.put("educate_age", "0").put("is_gold_medal", "0").put("user_fees", "0.00").put("frozen_fees", "0.00")
					.put("scores", "0").put("study_hour", "0").put("special_study_hour", "0").put("is_inside_employee", "0")
					.put("device_token", "").put("is_push", "1");
			backend.table("coaches").put(coach);
			return Backend.ok(new JSONObject().put("user_id", coach.getString("user_id")));
		});
		// log out: the app sends user_id 0, which unbinds its device token from the coach
		backend.on("updatedevicestate", request -> {
			JSONArray coaches = backend.select("coaches", "device_token", request.param("device_token"));
			for (int i = 0; i < coaches.length(); i++) {
				coaches.getJSONObject(i).put("device_token", "");
			}
			return Backend.ok("");
		});
		backend.on("editoldpwd", request -> {
			JSONObject coach = backend.coach(request);
			if (coach == null) {
				return Backend.fail(101, "no user");
			}
			if (!coach.getString("login_pwd").equalsIgnoreCase(request.param("old_pwd"))) {
				return Backend.fail(103, "wrong old password");
			}
			coach.put("login_pwd", request.param("new_pwd"));
			return Backend.ok("");
		});
		backend.on("updatepwd", request -> {
			String phone = request.param("user_tel");
			if (!phone.matches("1[3-9]\\d{9}")) {
				return Backend.fail(103, "bad phone");
			}
			JSONObject coach = backend.find("coaches", "login_name", phone);
			if (coach == null) {
				return Backend.fail(104, "phone not registered");
			}
			int check = backend.checkSmsCode(phone, "1", request.param("verify_code"));
			if (check != 0) {
				return Backend.fail(check == 1 ? 105 : 106, check == 1 ? "wrong code" : "code expired");
			}
			coach.put("login_pwd", request.param("new_login_pwd"));
			return Backend.ok("");
		});
		backend.on("mydrivingschoollist", request -> Backend.ok(backend.table("schools")));
		backend.on("cartypelist", request -> Backend.ok(backend.table("car_types")));
	}
}
