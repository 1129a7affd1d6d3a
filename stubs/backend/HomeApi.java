// Part of the backend stand-in (see Backend): the home area's endpoints, with its seed in seed/home.json.
// Coaches are the account area's "coaches" and this area's "ranked_coaches" (other schools' coaches, found
// by user_id in either); trainees' scores of a coach are in "coach_comments", a coach's system messages in
// "system_msgs" (state "2" read).
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Registers the home handlers on the given Backend. The ranking merges the rows with is_audit "1"
 * from both coach tables and orders them by the mean of their attitude and quality scores. The
 * same scores helper also feeds the coach detail and the comment list. The unread count covers
 * every message of the user whose state is not "2".
 */
class HomeApi {
	static void register(final Backend backend) {
		backend.on("coachindex", request -> {
			JSONArray ranking = ranking(backend);
			JSONArray top = new JSONArray();
			for (int i = 0; i < ranking.length() && i < 5; i++) {
				top.put(ranking.get(i));
			}
			return Backend.ok(new JSONObject().put("info_count", unread(backend, request.param("user_id")))
					.put("advert_list", backend.table("home_adverts")).put("ranking_list", top));
		});
		backend.on("coachrankinglist", request -> Backend.ok(Backend.page(ranking(backend), request)));
		backend.on("coachdetail", request -> {
			JSONObject coach = coach(backend, request.param("user_id"));
			if (coach == null) {
				return Backend.fail(101, "no coach");
			}
			JSONArray comments = backend.select("coach_comments", "coach_user_id", coach.optString("user_id"));
			JSONArray shown = new JSONArray();
			for (int i = 0; i < comments.length() && i < 3; i++) {
				JSONObject comment = comments.getJSONObject(i);
				shown.put(new JSONObject().put("member_nick_name", comment.getString("nick_name"))
						.put("member_head_image", comment.getString("head_image"))
						.put("member_avg_score", score(comment.getDouble("attitude_score") / 2 + comment.getDouble("quality_score") / 2))
						.put("comment_content", comment.getString("comment_content"))
						.put("add_time", comment.getString("add_time")));
			}
			JSONObject scores = scores(comments);
			return Backend.ok(new JSONObject().put("user_id", coach.optString("user_id"))
					.put("nick_name", coach.optString("nick_name")).put("head_image", coach.optString("head_image"))
					.put("login_name", coach.optString("login_name")).put("is_gold_medal", coach.optString("is_gold_medal"))
					.put("avg_score", scores.getString("avg_score"))
					.put("avg_attitude_score", scores.getString("attitude_score"))
					.put("avg_quality_score", scores.getString("quality_score"))
					.put("comment_count", String.valueOf(comments.length()))
					.put("appointment_count", appointments(backend, coach))
					.put("educate_age", coach.optString("educate_age")).put("car_type_name", coach.optString("car_type_name"))
					.put("car_subject_type_name", coach.optString("car_subject_type_str"))
					.put("driving_school_name", coach.optString("driving_school_name")).put("comment_list", shown));
		});
		backend.on("coachcommentlist", request -> {
			JSONArray comments = backend.select("coach_comments", "coach_user_id", request.param("user_id"));
			JSONArray list = new JSONArray();
			JSONArray page = Backend.page(comments, request);
			for (int i = 0; i < page.length(); i++) {
				JSONObject comment = page.getJSONObject(i);
				list.put(new JSONObject().put("nick_name", comment.getString("nick_name"))
						.put("head_imsge", comment.getString("head_image")).put("head_image", comment.getString("head_image"))
						.put("avg_score", score(comment.getDouble("attitude_score") / 2 + comment.getDouble("quality_score") / 2))
						.put("add_time", comment.getString("add_time"))
						.put("comment_content", comment.getString("comment_content")));
			}
			return Backend.ok(scores(comments).put("comment_count", String.valueOf(comments.length())).put("comment_list", list));
		});
		backend.on("systemmsglist", request -> Backend.ok(Backend.page(
				backend.select("system_msgs", "user_id", request.param("user_id")), request)));
		backend.on("systemmsgdetail", request -> {
			JSONArray messages = backend.table("system_msgs");
			int index = message(messages, request);
			if (index < 0) {
				return Backend.fail(101, "no message");
			}
			JSONObject message = messages.getJSONObject(index).put("state", "2");
			return Backend.ok(new JSONObject().put("system_id", message.getString("system_id"))
					.put("title", message.getString("title")).put("content", message.getString("content")));
		});
		backend.on("delsystemmsg", request -> {
			JSONArray messages = backend.table("system_msgs");
			int index = message(messages, request);
			if (index < 0) {
				return Backend.fail(101, "no message");
			}
			messages.remove(index);
			return Backend.ok("");
		});
		backend.on("unreadmsgcount", request -> Backend.ok(
				new JSONObject().put("info_count", unread(backend, request.param("user_id")))));
	}

	/** The coach with this user_id among the account area's coaches and the ranked ones, or null. */
	private static JSONObject coach(Backend backend, String userId) throws Exception {
		JSONObject coach = backend.find("coaches", "user_id", userId);
		return coach != null ? coach : backend.find("ranked_coaches", "user_id", userId);
	}

	/** The approved coaches as ranking rows, best average score first. */
	private static JSONArray ranking(Backend backend) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (String table : new String[] {"coaches", "ranked_coaches"}) {
			for (int i = 0; i < backend.table(table).length(); i++) {
				JSONObject coach = backend.table(table).getJSONObject(i);
				if (coach.optString("is_audit").equals("1")) {
					JSONArray comments = backend.select("coach_comments", "coach_user_id", coach.optString("user_id"));
					rows.add(new JSONObject().put("user_id", coach.optString("user_id"))
							.put("nick_name", coach.optString("nick_name")).put("head_image", coach.optString("head_image"))
							.put("avg_scores", scores(comments).getString("avg_score"))
							.put("appointment_count", appointments(backend, coach))
							.put("car_type_name", coach.optString("car_type_name"))
							.put("educate_age", coach.optString("educate_age"))
							.put("is_gold_medal", coach.optString("is_gold_medal")));
				}
			}
		}
		rows.sort((a, b) -> Double.compare(b.optDouble("avg_scores"), a.optDouble("avg_scores")));
		return new JSONArray(rows);
	}

	/** The means of the comments' attitude and quality scores and of both (0 without comments). */
	private static JSONObject scores(JSONArray comments) throws Exception {
		double attitude = 0;
		double quality = 0;
		for (int i = 0; i < comments.length(); i++) {
			attitude += comments.getJSONObject(i).getDouble("attitude_score");
			quality += comments.getJSONObject(i).getDouble("quality_score");
		}
		int count = Math.max(comments.length(), 1);
		return new JSONObject().put("attitude_score", score(attitude / count)).put("quality_score", score(quality / count))
				.put("avg_score", score((attitude + quality) / 2 / count));
	}

	private static String score(double value) {
		return String.format(Locale.ROOT, "%.1f", value);
	}

	/** The coach's lesson bookings (the coaching area's "bookings"). */
	private static String appointments(Backend backend, JSONObject coach) throws Exception {
		return String.valueOf(backend.select("bookings", "coach_user_id", coach.optString("user_id")).length());
	}

	private static String unread(Backend backend, String userId) throws Exception {
		int count = 0;
		JSONArray messages = backend.select("system_msgs", "user_id", userId);
		for (int i = 0; i < messages.length(); i++) {
			count += messages.getJSONObject(i).getString("state").equals("2") ? 0 : 1;
		}
		return String.valueOf(count);
	}

	/** The index in messages of the request's system_id belonging to its user_id, or -1. */
	private static int message(JSONArray messages, Backend.Request request) throws Exception {
		for (int i = 0; i < messages.length(); i++) {
			JSONObject message = messages.getJSONObject(i);
			if (message.getString("system_id").equals(request.param("system_id"))
					&& message.getString("user_id").equals(request.param("user_id"))) {
				return i;
			}
		}
		return -1;
	}
}
