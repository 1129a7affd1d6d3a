// Part of the backend stand-in (see Backend): the support area's endpoints, with its seed in seed/support.json.
// It also serves the app package that versioninfo names, at download/drivecoach.apk.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Registers the support area's handlers on the shared Backend; each reads request params, reads or
 * changes rows of the backend's in-memory tables, and answers with Backend.ok or Backend.fail,
 * using 101 for an unknown coach and 103 to 105 for rejected input or SMS codes. Profile edits,
 * the push flag and the login name change the coach's row in place, so later calls see them. A new
 * message board goes to the front of msg_boards, while feedbacks and app errors are appended.
 * versioninfo and the download handler both take the last app_versions row as the latest; the
 * download answers with JSON carrying a generated 4096-character filler as data.
 */
class SupportApi {
	private static final String[] PROFILE = {"user_id", "head_image", "login_name", "nick_name", "qr_code_url",
			"car_type_id", "car_type_name", "car_subject_type", "car_subject_type_str", "driving_school_id",
			"driving_school_name", "educate_age"};
	/** The subjects by car_subject_type, as the app's pickers (SelectSubjectActivity, registration) list them. */
	private static final String[] SUBJECTS = {"", "科目二", "科目三"};

	static void register(final Backend backend) {
		backend.on("questionlist", request -> Backend.ok(Backend.page(
				backend.select("questions", "version_type", request.param("version_type")), request)));
		backend.on("msgboardlist", request -> backend.coach(request) == null ? Backend.fail(101, "no such user")
				: Backend.ok(Backend.page(backend.select("msg_boards", "user_id", request.param("user_id")), request)));
		backend.on("addmsgboardinfo", request -> {
			if (backend.coach(request) == null) {
				return Backend.fail(101, "no such user");
			}
			String id = backend.newId("msg_boards", "msg_board_id");
			JSONArray gallery = new JSONArray();
			String image = backend.upload(request, "image");
			if (image != null) {
				if (!image.matches(".*_\\d+x\\d+\\.jpg")) {
					return Backend.fail(104, "not an image");
				}
				gallery.put(new JSONObject().put("msg_board_gallery_id", id).put("msg_board_id", id)
						.put("thumb_img", image).put("big_img", image).put("source_img", image));
			}
			JSONObject board = new JSONObject().put("msg_board_id", id).put("user_id", request.param("user_id"))
					.put("msg_content", request.param("msg_content")).put("add_time", now())
					.put("reply_content", "").put("gallery_list", gallery);
			JSONArray boards = backend.table("msg_boards");
			for (int i = boards.length(); i > 0; i--) {
				boards.put(i, boards.get(i - 1));
			}
			boards.put(0, board);
			return Backend.ok(board);
		});
		backend.on("coachinfo", request -> {
			JSONObject coach = backend.coach(request);
			if (coach == null) {
				return Backend.fail(101, "no such user");
			}
			JSONObject info = new JSONObject();
			for (String key : PROFILE) {
				info.put(key, coach.getString(key));
			}
			return Backend.ok(info);
		});
		// mark: 1 head image (file part user_image), 2 nick_name, 8 educate_age, 5 school, 6 car type, 7 subject
		backend.on("edituserinfo", request -> {
			JSONObject coach = backend.coach(request);
			String value = request.param("user_info_str");
			if (coach == null) {
				return Backend.fail(101, "no such user");
			}
			switch (request.param("mark")) {
			case "1":
				String head = backend.upload(request, "user_image");
				if (head == null) {
					return Backend.fail(104, "no image");
				}
				coach.put("head_image", head);
				return Backend.ok(new JSONObject().put("head_image", head));
			case "2":
				coach.put("nick_name", value);
				break;
			case "8":
				coach.put("educate_age", value);
				break;
			case "5":
				JSONObject school = backend.find("schools", "driving_school_id", value);
				if (school == null) {
					return Backend.fail(103, "no such school");
				}
				coach.put("driving_school_id", value).put("driving_school_name", school.getString("driving_school_name"));
				break;
			case "6":
				JSONObject carType = backend.find("car_types", "car_type_id", value);
				if (carType == null) {
					return Backend.fail(103, "no such car type");
				}
				coach.put("car_type_id", value).put("car_type_name", carType.getString("car_type_name"));
				break;
			case "7":
				if (!value.matches("[12]")) {
					return Backend.fail(103, "no such subject");
				}
				coach.put("car_subject_type", value).put("car_subject_type_str", SUBJECTS[Integer.parseInt(value)]);
				break;
			default:
				return Backend.fail(103, "unknown mark");
			}
			return Backend.ok("");
		});
		backend.on("editloginname", request -> {
			JSONObject coach = backend.coach(request);
			String phone = request.param("user_tel");
			if (coach == null) {
				return Backend.fail(101, "no such user");
			}
			if (backend.find("coaches", "login_name", phone) != null) {
				return Backend.fail(105, "phone registered");
			}
			int check = backend.checkSmsCode(phone, "2", request.param("verify_code"));
			if (check != 0) {
				return Backend.fail(check == 1 ? 103 : 104, check == 1 ? "wrong code" : "code expired");
			}
			coach.put("login_name", phone);
			return Backend.ok("");
		});
		backend.on("userrecommendlist", request -> Backend.ok(Backend.page(
				backend.select("recommends", "user_id", request.param("user_id")), request)));
		backend.on("pushstate", request -> {
			JSONObject coach = backend.coach(request);
			return coach == null ? Backend.fail(101, "no such user") : Backend.ok(new JSONObject()
					.put("user_id", coach.getString("user_id")).put("is_push", coach.getString("is_push")));
		});
		backend.on("editpushstate", request -> {
			JSONObject coach = backend.coach(request);
			if (coach == null) {
				return Backend.fail(101, "no such user");
			}
			coach.put("is_push", request.param("is_push"));
			return Backend.ok("");
		});
		backend.on("addfeedback", request -> {
			backend.table("feedbacks").put(new JSONObject().put("feedback_id", backend.newId("feedbacks", "feedback_id"))
					.put("user_id", request.param("user_id")).put("content", request.param("content")).put("add_time", now()));
			return Backend.ok("");
		});
		backend.on("versioninfo", request -> {
			JSONArray versions = backend.table("app_versions");
			return versions.length() == 0 ? Backend.fail(101, "no version")
					: Backend.ok(versions.getJSONObject(versions.length() - 1));
		});
		backend.on("addapperror", request -> {
			backend.table("app_errors").put(new JSONObject().put("user_id", request.param("user_id"))
					.put("device_type", request.param("device_type"))
					.put("error_content", request.param("error_content")).put("add_time", now()));
			return Backend.ok("");
		});
		// the package itunes_url names: a generated payload standing in for the APK of the latest version
		backend.on("download/drivecoach.apk", request -> {
			JSONArray versions = backend.table("app_versions");
			StringBuilder filler = new StringBuilder();
			for (int i = 0; i < 4096; i++) {
				filler.append((char) ('a' + i % 26));
			}
			return new JSONObject().put("package", "com.albetia.drivecoach")
					.put("version_num", versions.getJSONObject(versions.length() - 1).getString("version_num")).put("data", filler);
		});
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
