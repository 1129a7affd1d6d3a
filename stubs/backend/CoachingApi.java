// Part of the backend stand-in (see Backend): the coaching area's endpoints (bookings, the coaches'
// comments on trainees, teaching records, appointment times, leave), with its seed in seed/coaching.json.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class CoachingApi {
	/** Comments shown on a booking's and a teaching record's page; the rest are in their lists. */
	private static final int PREVIEW = 3;

	static void register(final Backend backend) {
		// state_mark 0 all, 1 to learn (state 1), 2 learned (states 2 and 3)
		backend.on("appointmentorderlist", request -> {
			if (backend.coach(request) == null) {
				return Backend.fail(101, "no such user");
			}
			String mark = request.param("state_mark");
			JSONArray rows = new JSONArray();
			for (JSONObject booking : newestFirst(backend.select("bookings", "coach_user_id", request.param("user_id")))) {
				boolean toLearn = booking.getString("order_state").equals("1");
				if (mark.equals("0") || mark.equals("1") == toLearn) {
					JSONObject trainee = backend.find("trainees", "user_id", booking.getString("user_id"));
					rows.put(copy(booking, "order_id", "order_sn", "order_state", "appointment_time", "start_time", "end_time")
							.put("order_state_name", stateName(backend, booking))
							.put("nick_name", trainee.getString("nick_name"))
							.put("head_image", trainee.getString("head_image")));
				}
			}
			return Backend.ok(Backend.page(rows, request));
		});
		backend.on("appointmentorderdetail", request -> {
			JSONObject booking = backend.find("bookings", "order_id", request.param("order_id"));
			if (booking == null) {
				return Backend.fail(101, "no such booking");
			}
			String traineeId = booking.getString("user_id");
			JSONObject detail = copy(backend.find("trainees", "user_id", traineeId), "user_id", "nick_name", "login_name", "head_image");
			copy(booking, detail, "order_state", "appointment_time", "start_time", "end_time");
			JSONObject last = null;
			for (JSONObject earlier : newestFirst(backend.select("bookings", "user_id", traineeId))) {
				if (last == null && when(earlier).compareTo(when(booking)) < 0) {
					last = earlier;
				}
			}
			JSONObject lastInfo = new JSONObject();
			for (String key : new String[] {"coach_user_id", "nick_name", "driving_school_id", "driving_school_name",
					"appointment_time", "start_time", "end_time"}) {
				lastInfo.put(key, "");
			}
			if (last != null) {
				copy(last, lastInfo, "coach_user_id", "appointment_time", "start_time", "end_time");
				copy(backend.find("coaches", "user_id", last.getString("coach_user_id")), lastInfo, "nick_name",
						"driving_school_id", "driving_school_name");
			}
			List<JSONObject> comments = newestFirst(backend.select("trainee_comments", "user_id", traineeId));
			JSONArray preview = new JSONArray();
			for (JSONObject comment : comments.subList(0, Math.min(PREVIEW, comments.size()))) {
				preview.put(userComment(backend, comment));
			}
			return Backend.ok(detail.put("order_state_name", stateName(backend, booking))
					.put("learning_time", studyHours(backend, traineeId, null) + "学时")
					.put("comment_count", String.valueOf(comments.size())).put("comment_list", preview)
					.put("last_order_info", lastInfo));
		});
		backend.on("usercommentlist", request -> {
			JSONArray rows = new JSONArray();
			for (JSONObject comment : newestFirst(backend.select("trainee_comments", "user_id", request.param("user_id")))) {
				rows.put(userComment(backend, comment));
			}
			return Backend.ok(Backend.page(rows, request));
		});
		// The app only confirms a lesson (state 1 to 2); 103 for a booking not waiting for one.
		backend.on("editappointmentorderinfo", request -> {
			JSONObject booking = backend.find("bookings", "order_id", request.param("order_id"));
			if (booking == null || !booking.getString("coach_user_id").equals(request.param("user_id"))) {
				return Backend.fail(101, "no such booking");
			}
			if (!request.param("order_state").equals("2") || !booking.getString("order_state").equals("1")) {
				return Backend.fail(103, "state cannot change");
			}
			booking.put("order_state", "2");
			return Backend.ok("");
		});
		// The projects a coach rates: the subjects of his car_subject_type.
		backend.on("carsubjectlist", request -> {
			JSONObject coach = backend.coach(request);
			if (coach == null) {
				return Backend.fail(101, "no such user");
			}
			return Backend.ok(backend.select("car_subjects", "car_subject_type", coach.getString("car_subject_type")));
		});
		// comment_str: "subjectId&score,subjectId&score,"
		backend.on("addtraincomment", request -> {
			JSONObject booking = backend.find("bookings", "order_id", request.param("order_id"));
			List<String[]> pairs = new ArrayList<String[]>();
			for (String pair : request.param("comment_str").split(",")) {
				if (!pair.isEmpty()) {
					pairs.add(pair.split("&"));
				}
			}
			if (booking == null || pairs.isEmpty()) {
				return Backend.fail(101, "nothing to comment");
			}
			for (String[] pair : pairs) {
				if (pair.length != 2 || backend.find("car_subjects", "car_subject_id", pair[0]) == null) {
					return Backend.fail(101, "no such subject");
				}
			}
			if (booking.getString("order_state").equals("1")) {
				return Backend.fail(103, "lesson not learned");
			}
			for (String[] pair : pairs) {
				addComment(backend, booking, pair[0], pair[1], "");
			}
			return Backend.ok("");
		});
		backend.on("addusercomment", request -> {
			JSONObject booking = backend.find("bookings", "order_id", request.param("order_id"));
			if (booking == null || backend.find("car_subjects", "car_subject_id", request.param("car_subject_id")) == null) {
				return Backend.fail(101, "nothing to comment");
			}
			if (booking.getString("order_state").equals("1")) {
				return Backend.fail(103, "lesson not learned");
			}
			addComment(backend, booking, request.param("car_subject_id"), request.param("score"), request.param("comment_content"));
			return Backend.ok("");
		});
		// The trainees the coach has taught, latest lesson first.
		backend.on("trainrecordlist", request -> {
			if (backend.coach(request) == null) {
				return Backend.fail(101, "no such user");
			}
			JSONArray rows = new JSONArray();
			List<String> listed = new ArrayList<String>();
			for (JSONObject booking : newestFirst(backend.select("bookings", "coach_user_id", request.param("user_id")))) {
				String traineeId = booking.getString("user_id");
				if (!booking.getString("order_state").equals("1") && !listed.contains(traineeId)) {
					listed.add(traineeId);
					rows.put(copy(backend.find("trainees", "user_id", traineeId), "user_id", "nick_name", "head_image",
							"driving_schedule_name"));
				}
			}
			return Backend.ok(Backend.page(rows, request));
		});
		backend.on("trainrecorddetail", request -> {
			JSONObject trainee = backend.find("trainees", "user_id", request.param("user_id"));
			if (trainee == null) {
				return Backend.fail(101, "no such trainee");
			}
			String coachId = request.param("coach_user_id");
			List<JSONObject> comments = coachComments(backend, trainee.getString("user_id"), coachId);
			JSONArray preview = new JSONArray();
			for (JSONObject comment : comments.subList(0, Math.min(PREVIEW, comments.size()))) {
				preview.put(teachingComment(backend, comment));
			}
			return Backend.ok(copy(trainee, "nick_name", "head_image", "login_name")
					.put("total_study_hour", String.valueOf(studyHours(backend, trainee.getString("user_id"), null)))
					.put("coach_study_hour", String.valueOf(studyHours(backend, trainee.getString("user_id"), coachId)))
					.put("coach_comment_info", preview));
		});
		backend.on("traincommentlist", request -> {
			JSONArray rows = new JSONArray();
			for (JSONObject comment : coachComments(backend, request.param("user_id"), request.param("coach_user_id"))) {
				rows.put(teachingComment(backend, comment));
			}
			return Backend.ok(Backend.page(rows, request));
		});
		backend.on("timesetinglist", request -> {
			if (backend.coach(request) == null) {
				return Backend.fail(101, "no such user");
			}
			return Backend.ok(backend.table("time_slots"));
		});
		// Dates "yyyy-MM-dd"; time_seting_str the slot ids "1,2". 104 a booking to learn in a chosen slot,
		// 105 a slot already set (not refused) on an overlapping day; else one pending row per slot.
		backend.on("addusertimesetinginfo", request -> {
			String start = request.param("start_time");
			String end = request.param("end_time");
			List<JSONObject> slots = new ArrayList<JSONObject>();
			for (String id : request.param("time_seting_str").split(",")) {
				slots.add(backend.find("time_slots", "time_seting_id", id.trim()));
			}
			if (backend.coach(request) == null || slots.contains(null) || start.isEmpty() || end.compareTo(start) < 0) {
				return Backend.fail(101, "cannot set");
			}
			JSONArray bookings = backend.select("bookings", "coach_user_id", request.param("user_id"));
			JSONArray set = backend.select("leave_requests", "user_id", request.param("user_id"));
			for (JSONObject slot : slots) {
				for (int i = 0; i < bookings.length(); i++) {
					JSONObject booking = bookings.getJSONObject(i);
					String day = booking.getString("appointment_time");
					if (booking.getString("order_state").equals("1") && day.compareTo(start) >= 0 && day.compareTo(end) <= 0
							&& booking.getString("start_time").equals(slot.getString("start_time"))) {
						return Backend.fail(104, "slot booked");
					}
				}
				for (int i = 0; i < set.length(); i++) {
					JSONObject row = set.getJSONObject(i);
					if (!row.getString("is_audit").equals("3") && row.getString("start_time").compareTo(end) <= 0
							&& start.compareTo(row.getString("end_time")) <= 0
							&& row.getString("appoint_start_time").equals(slot.getString("start_time"))
							&& row.getString("appoint_end_time").equals(slot.getString("end_time"))) {
						return Backend.fail(105, "slot already set");
					}
				}
			}
			for (JSONObject slot : slots) {
				addLeave(backend, request.param("user_id"), start, end, slot.getString("start_time"), slot.getString("end_time"), "");
			}
			return Backend.ok("");
		});
		backend.on("usertimesetinglist", request -> {
			JSONArray rows = new JSONArray();
			for (JSONObject row : leaves(backend, request.param("user_id"))) {
				rows.put(copy(row, "user_time_seting_id", "start_time", "end_time", "appoint_start_time", "appoint_end_time",
						"is_audit", "no_pass_reason").put("is_audit_str", auditName(backend, row)));
			}
			return Backend.ok(Backend.page(rows, request));
		});
		// Times "yyyy-MM-dd HH:mm"; 103 when a booking to learn falls in the leave.
		backend.on("addapplyvacation", request -> {
			String start = request.param("vacation_start_time");
			String end = request.param("vacation_end_time");
			if (backend.coach(request) == null || request.param("apply_vacation_reason").isEmpty()
					|| !start.matches("\\S+ \\S+") || !end.matches("\\S+ \\S+") || end.compareTo(start) < 0) {
				return Backend.fail(101, "cannot apply");
			}
			JSONArray bookings = backend.select("bookings", "coach_user_id", request.param("user_id"));
			for (int i = 0; i < bookings.length(); i++) {
				JSONObject booking = bookings.getJSONObject(i);
				String day = booking.getString("appointment_time") + " ";
				if (booking.getString("order_state").equals("1") && (day + booking.getString("start_time")).compareTo(end) < 0
						&& start.compareTo(day + booking.getString("end_time")) < 0) {
					return Backend.fail(103, "lesson booked in the leave");
				}
			}
			addLeave(backend, request.param("user_id"), start.split(" ")[0], end.split(" ")[0], start.split(" ")[1],
					end.split(" ")[1], request.param("apply_vacation_reason"));
			return Backend.ok("");
		});
		backend.on("applyvacationlist", request -> {
			JSONArray rows = new JSONArray();
			for (JSONObject row : leaves(backend, request.param("user_id"))) {
				rows.put(copy(row, "apply_vacation_reason", "is_audit", "no_pass_reason")
						.put("apply_vacation_id", row.getString("user_time_seting_id"))
						.put("vacation_start_time", row.getString("start_time") + " " + row.getString("appoint_start_time"))
						.put("vacation_end_time", row.getString("end_time") + " " + row.getString("appoint_end_time"))
						.put("is_audit_str", auditName(backend, row)));
			}
			return Backend.ok(Backend.page(rows, request));
		});
	}

	/** A new object with the keys of from. */
	private static JSONObject copy(JSONObject from, String... keys) throws JSONException {
		return copy(from, new JSONObject(), keys);
	}

	private static JSONObject copy(JSONObject from, JSONObject to, String... keys) throws JSONException {
		for (String key : keys) {
			to.put(key, from.getString(key));
		}
		return to;
	}

	/** A booking's (or a comment's booking's) lesson time, "yyyy-MM-dd HH:mm". */
	private static String when(JSONObject booking) throws JSONException {
		return booking.getString("appointment_time") + " " + booking.getString("start_time");
	}

	/** Bookings by lesson time, comments by add_time, leave rows by id; the latest first. */
	private static List<JSONObject> newestFirst(JSONArray rows) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < rows.length(); i++) {
			list.add(rows.getJSONObject(i));
		}
		list.sort((a, b) -> {
			try {
				if (a.has("add_time")) {
					return b.getString("add_time").compareTo(a.getString("add_time"));
				}
				if (a.has("user_time_seting_id")) {
					return Long.compare(b.getLong("user_time_seting_id"), a.getLong("user_time_seting_id"));
				}
				return when(b).compareTo(when(a));
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		});
		return list;
	}

	private static String stateName(Backend backend, JSONObject booking) throws JSONException {
		return backend.state.getJSONObject("booking_states").getString(booking.getString("order_state"));
	}

	private static String auditName(Backend backend, JSONObject row) throws JSONException {
		return backend.state.getJSONObject("leave_audit_states").getString(row.getString("is_audit"));
	}

	/** The hours of the trainee's learned bookings, with the coach only when coachId is not null. */
	private static long studyHours(Backend backend, String traineeId, String coachId) throws JSONException {
		JSONArray bookings = backend.select("bookings", "user_id", traineeId);
		long hours = 0;
		for (int i = 0; i < bookings.length(); i++) {
			JSONObject booking = bookings.getJSONObject(i);
			if (!booking.getString("order_state").equals("1")
					&& (coachId == null || booking.getString("coach_user_id").equals(coachId))) {
				hours += booking.getLong("study_hour");
			}
		}
		return hours;
	}

	/** Adds the booking's coach's comment on its trainee for a subject; the booking is then commented (3). */
	private static void addComment(Backend backend, JSONObject booking, String subjectId, String score, String content)
			throws JSONException {
		backend.table("trainee_comments").put(new JSONObject()
				.put("comment_id", backend.newId("trainee_comments", "comment_id"))
				.put("order_id", booking.getString("order_id"))
				.put("coach_user_id", booking.getString("coach_user_id"))
				.put("user_id", booking.getString("user_id"))
				.put("car_subject_id", subjectId).put("score", score).put("comment_content", content)
				.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
		booking.put("order_state", "3");
	}

	/** A comment on a trainee as the booking's detail and the trainee's comment list show it. */
	private static JSONObject userComment(Backend backend, JSONObject comment) throws JSONException {
		JSONObject coach = backend.find("coaches", "user_id", comment.getString("coach_user_id"));
		return copy(comment, "comment_id", "coach_user_id", "add_time", "score", "comment_content")
				.put("nick_name", coach.getString("nick_name")).put("head_image", coach.getString("head_image"))
				.put("car_subject_name", subjectName(backend, comment));
	}

	private static List<JSONObject> coachComments(Backend backend, String traineeId, String coachId) throws JSONException {
		List<JSONObject> comments = new ArrayList<JSONObject>();
		for (JSONObject comment : newestFirst(backend.select("trainee_comments", "user_id", traineeId))) {
			if (comment.getString("coach_user_id").equals(coachId)) {
				comments.add(comment);
			}
		}
		return comments;
	}

	/** A comment as a teaching record shows it: the lesson's time, the subject and the score's label. */
	private static JSONObject teachingComment(Backend backend, JSONObject comment) throws JSONException {
		JSONArray names = backend.state.getJSONArray("comment_score_names");
		int score = (int) Math.ceil(Double.parseDouble(comment.getString("score"))) - 1;
		return copy(backend.find("bookings", "order_id", comment.getString("order_id")), "appointment_time", "start_time", "end_time")
				.put("comment_id", comment.getString("comment_id"))
				.put("car_subject_name", subjectName(backend, comment))
				.put("score_name", names.getString(Math.max(0, Math.min(names.length() - 1, score))));
	}

	private static String subjectName(Backend backend, JSONObject comment) throws JSONException {
		return backend.find("car_subjects", "car_subject_id", comment.getString("car_subject_id")).getString("car_subject_name");
	}

	private static List<JSONObject> leaves(Backend backend, String userId) throws JSONException {
		return newestFirst(backend.select("leave_requests", "user_id", userId));
	}

	/** Adds a leave request, waiting for the audit. */
	private static void addLeave(Backend backend, String userId, String startDay, String endDay, String startTime,
			String endTime, String reason) throws JSONException {
		backend.table("leave_requests").put(new JSONObject()
				.put("user_time_seting_id", backend.newId("leave_requests", "user_time_seting_id"))
				.put("user_id", userId).put("start_time", startDay).put("end_time", endDay)
				.put("appoint_start_time", startTime).put("appoint_end_time", endTime)
				.put("apply_vacation_reason", reason).put("is_audit", "1").put("no_pass_reason", ""));
	}
}
