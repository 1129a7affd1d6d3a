// Part of the backend stand-in (see Backend): the forum area's endpoints, with its seed in seed/forum.json.
// Tables: topic_adverts, topic_classes (boards), topics (is_top "1" = pinned), topic_comments (post_id "0" = a
// comment on the topic, else a reply to that comment), topic_praises (type "0" topic, "1" comment),
// topic_collects, topic_reports. Counts and the user's praise and favourite flags are computed on each reply.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers one handler per forum endpoint name on the given Backend. Each handler builds its
 * reply with Backend.ok or Backend.fail and appends new rows to the arrays that backend.table
 * returns. Removals walk those arrays from the end, so removing a row does not shift a row that is
 * still to be checked.
 */
class ForumApi {
	static void register(final Backend backend) {
		backend.on("topicclasslist", request -> {
			JSONArray boards = new JSONArray();
			JSONArray rows = backend.table("topic_classes");
			for (int i = 0; i < rows.length(); i++) {
				JSONObject board = new JSONObject(rows.getJSONObject(i).toString());
				board.put("topic_count", String.valueOf(backend.select("topics", "topic_class_id",
						board.getString("topic_class_id")).length()));
				boards.put(board);
			}
			return Backend.ok(new JSONObject().put("advert_list", backend.table("topic_adverts"))
					.put("topic_class_list", Backend.page(boards, request)));
		});
		// order_mark "0" newest first, "1" by publish time, "2" by the latest comment
		backend.on("topiclist", request -> {
			JSONObject board = backend.find("topic_classes", "topic_class_id", request.param("topic_class_id"));
			List<JSONObject> topics = rows(backend.select("topics", "topic_class_id", board.getString("topic_class_id")));
			String today = now().substring(0, 10);
			String order = request.param("order_mark");
			int todayCount = 0;
			JSONArray pinned = new JSONArray();
			Map<JSONObject, String> sortKeys = new HashMap<JSONObject, String>();
			for (JSONObject topic : topics) {
				if (topic.getString("publish_time").startsWith(today)) {
					todayCount++;
				}
				if (topic.getString("is_top").equals("1")) {
					pinned.put(new JSONObject().put("topic_id", topic.get("topic_id")).put("topic_title", topic.get("topic_title")));
				}
				sortKeys.put(topic, order.equals("1") ? topic.getString("publish_time")
						: order.equals("2") ? lastActivity(backend, topic) : String.format("%09d", topic.getLong("topic_id")));
			}
			topics.sort(Comparator.comparing((JSONObject topic) -> sortKeys.get(topic)).reversed());
			JSONArray items = new JSONArray();
			for (JSONObject topic : topics) {
				items.put(topicItem(backend, topic));
			}
			JSONObject info = new JSONObject().put("topic_class_id", board.get("topic_class_id"))
					.put("topic_class_name", board.get("topic_class_name"))
					.put("topic_class_abstract", board.get("topic_class_abstract")).put("thumb_img", board.get("thumb_img"))
					.put("today_topic_count", String.valueOf(todayCount)).put("totle_topic_count", String.valueOf(topics.size()));
			return Backend.ok(new JSONObject().put("topic_class_info", info).put("top_topic_list", pinned)
					.put("topic_list", Backend.page(items, request)));
		});
		backend.on("usertopiclist", request -> {
			JSONArray items = new JSONArray();
			List<JSONObject> topics = rows(backend.select("topics", "user_id", request.param("user_id")));
			for (int i = topics.size() - 1; i >= 0; i--) {
				items.put(topicItem(backend, topics.get(i)));
			}
			return Backend.ok(Backend.page(items, request));
		});
		backend.on("topiccollectlist", request -> {
			JSONArray items = new JSONArray();
			List<JSONObject> collects = rows(backend.select("topic_collects", "user_id", request.param("user_id")));
			for (int i = collects.size() - 1; i >= 0; i--) {
				JSONObject topic = backend.find("topics", "topic_id", collects.get(i).getString("topic_id"));
				JSONArray gallery = topic.getJSONArray("topic_gallery");
				items.put(new JSONObject().put("collect_id", collects.get(i).get("collect_id")).put("topic_id", topic.get("topic_id"))
						.put("topic_title", topic.get("topic_title")).put("content", topic.get("topic_content"))
						.put("thumb_image", gallery.length() == 0 ? "" : gallery.getJSONObject(0).getString("topic_thumb_img"))
						.put("topic_class_name", backend.find("topic_classes", "topic_class_id", topic.getString("topic_class_id"))
								.get("topic_class_name"))
						.put("collect_time", collects.get(i).get("collect_time")));
			}
			return Backend.ok(Backend.page(items, request));
		});
		// the user's comments on topics, newest first, each with its replies newest first (as the screen adds one)
		backend.on("topiccommentlist", request -> {
			JSONArray items = new JSONArray();
			List<JSONObject> comments = rows(backend.select("topic_comments", "user_id", request.param("user_id")));
			for (int i = comments.size() - 1; i >= 0; i--) {
				JSONObject comment = comments.get(i);
				if (!comment.getString("post_id").equals("0")) {
					continue;
				}
				JSONObject topic = backend.find("topics", "topic_id", comment.getString("topic_id"));
				JSONArray gallery = topic.getJSONArray("topic_gallery");
				items.put(new JSONObject().put("comment_id", comment.get("comment_id")).put("topic_id", topic.get("topic_id"))
						.put("user_id", comment.get("user_id")).put("user_image", comment.get("user_image"))
						.put("comment_nick_name", comment.get("nick_name")).put("content", comment.get("content"))
						.put("publish_time", comment.get("add_time")).put("is_praise", "0")
						.put("thumb_img", gallery.length() == 0 ? "" : gallery.getJSONObject(0).getString("topic_thumb_img"))
						.put("publish_user_name", topic.get("nick_name")).put("title", topic.get("topic_title"))
						.put("comment_list", replies(backend, comment.getString("comment_id"), true)));
			}
			return Backend.ok(Backend.page(items, request));
		});
		// order_mark "0" and "1" oldest first, "2" newest first, "3" only the author's comments; page 1 counts a visit
		backend.on("topicdetail", request -> {
			JSONObject topic = backend.find("topics", "topic_id", request.param("topic_id"));
			String userId = request.param("user_id");
			String topicId = topic.getString("topic_id");
			if (request.param("page").equals("1")) {
				topic.put("visit_count", String.valueOf(topic.optLong("visit_count") + 1));
			}
			JSONArray comments = new JSONArray();
			List<JSONObject> rows = rows(backend.select("topic_comments", "topic_id", topicId));
			String order = request.param("order_mark");
			if (order.equals("2")) {
				rows.sort(Comparator.comparing((JSONObject comment) -> comment.optLong("comment_id")).reversed());
			}
			for (JSONObject comment : rows) {
				if (!comment.getString("post_id").equals("0")
						|| order.equals("3") && !comment.getString("user_id").equals(topic.getString("user_id"))) {
					continue;
				}
				String commentId = comment.getString("comment_id");
				comments.put(new JSONObject().put("comment_id", commentId).put("user_id", comment.get("user_id"))
						.put("nick_name", comment.get("nick_name")).put("user_image", comment.get("user_image"))
						.put("content", comment.get("content")).put("add_time", comment.get("add_time"))
						.put("praise_count", String.valueOf(praises(backend, "1", commentId).length()))
						.put("is_praise", praised(backend, "1", commentId, userId) == null ? "0" : "1")
						.put("comment_gallery", comment.get("comment_gallery")).put("comment_reply_list", replies(backend, commentId, false)));
			}
			JSONObject info = topicItem(backend, topic).put("user_id", topic.get("user_id"))
					.put("topic_class_id", topic.get("topic_class_id"))
					.put("topic_class_name", backend.find("topic_classes", "topic_class_id", topic.getString("topic_class_id"))
							.get("topic_class_name"))
					.put("is_praise", praised(backend, "0", topicId, userId) == null ? "0" : "1")
					.put("is_collect", collected(backend, topicId, userId) == null ? "0" : "1")
					.put("topic_share_url", Backend.URL + "page/topic_" + topicId + ".html");
			return Backend.ok(new JSONObject().put("topic_info", info).put("topic_comment_list", Backend.page(comments, request)));
		});
		backend.on("addtopicinfo", request -> {
			JSONObject coach = backend.coach(request);
			String topicId = backend.newId("topics", "topic_id");
			JSONArray gallery = new JSONArray();
			for (int i = 0; i < 9; i++) {
				String url = backend.upload(request, "image_" + i);
				if (url != null) {
					gallery.put(new JSONObject().put("gallery_id", topicId + "_" + i).put("topic_thumb_img", url)
							.put("topic_big_img", url).put("topic_source_img", url));
				}
			}
			JSONObject topic = new JSONObject().put("topic_id", topicId).put("topic_class_id", request.param("topic_class_id"))
					.put("user_id", coach.get("user_id")).put("nick_name", coach.get("nick_name"))
					.put("user_image", coach.get("head_image")).put("is_top", "0").put("publish_time", now())
					.put("topic_title", request.param("topic_title")).put("topic_content", request.param("topic_content"))
					.put("visit_count", "0").put("topic_gallery", gallery);
			backend.table("topics").put(topic);
			return Backend.ok(topicItem(backend, topic));
		});
		// post_id "0" comments on the topic (with images); else replies to that comment, to puser_id when not "0"
		backend.on("topiccomment", request -> {
			JSONObject coach = backend.coach(request);
			JSONObject topic = backend.find("topics", "topic_id", request.param("topic_id"));
			String commentId = backend.newId("topic_comments", "comment_id");
			JSONArray gallery = new JSONArray();
			for (int i = 0; i < 10; i++) {
				String url = backend.upload(request, "image_" + i);
				if (url != null) {
					gallery.put(new JSONObject().put("comment_gallery_id", commentId + "_" + i).put("comment_thumb_img", url)
							.put("comment_big_img", url).put("comment_source_img", url));
				}
			}
			String puserId = request.param("puser_id").isEmpty() ? "0" : request.param("puser_id");
			JSONObject replied = backend.find("topic_comments", "user_id", puserId);
			backend.table("topic_comments").put(new JSONObject().put("comment_id", commentId)
					.put("topic_id", topic.get("topic_id")).put("post_id", request.param("post_id"))
					.put("user_id", coach.get("user_id")).put("nick_name", coach.get("nick_name"))
					.put("user_image", coach.get("head_image")).put("puser_id", puserId)
					.put("pnick_name", replied == null ? "" : replied.get("nick_name")).put("content", request.param("content"))
					.put("add_time", now()).put("comment_gallery", gallery));
			return Backend.ok(new JSONObject().put("comment_id", commentId)
					.put("comment_count", commentCount(backend, topic.getString("topic_id"))));
		});
		backend.on("delreply", request -> {
			String commentId = request.param("comment_id");
			JSONObject comment = backend.find("topic_comments", "comment_id", commentId);
			if (comment == null || !comment.getString("user_id").equals(request.param("user_id"))) {
				return Backend.fail(101, "no such comment of the user");
			}
			JSONArray comments = backend.table("topic_comments");
			for (int i = comments.length() - 1; i >= 0; i--) {
				JSONObject row = comments.getJSONObject(i);
				if (row.getString("comment_id").equals(commentId) || row.getString("post_id").equals(commentId)) {
					comments.remove(i);
				}
			}
			return Backend.ok("");
		});
		backend.on("deletetopic", request -> {
			String topicId = request.param("topic_id");
			if (backend.find("topics", "topic_id", topicId) == null) {
				return Backend.fail(101, "no such topic");
			}
			for (String table : new String[] {"topics", "topic_comments", "topic_collects"}) {
				JSONArray rows = backend.table(table);
				for (int i = rows.length() - 1; i >= 0; i--) {
					if (rows.getJSONObject(i).getString("topic_id").equals(topicId)) {
						rows.remove(i);
					}
				}
			}
			return Backend.ok("");
		});
		// toggles: 100 now a favourite, 105 no longer
		backend.on("collectupdate", request -> {
			String topicId = request.param("topic_id");
			String userId = request.param("user_id");
			JSONObject collect = collected(backend, topicId, userId);
			JSONArray collects = backend.table("topic_collects");
			if (collect != null) {
				remove(collects, collect);
				return Backend.fail(105, "collect cancelled");
			}
			collects.put(new JSONObject().put("collect_id", backend.newId("topic_collects", "collect_id")).put("topic_id", topicId)
					.put("user_id", userId).put("collect_time", now()));
			return Backend.ok("");
		});
		// toggles: 100 now liked, 105 no longer
		backend.on("praiseupdate", request -> {
			String type = request.param("type");
			String keyId = request.param("key_id");
			String userId = request.param("user_id");
			JSONObject praise = praised(backend, type, keyId, userId);
			if (praise != null) {
				remove(backend.table("topic_praises"), praise);
				return Backend.fail(105, "praise cancelled");
			}
			backend.table("topic_praises").put(new JSONObject().put("type", type).put("key_id", keyId).put("user_id", userId));
			return Backend.ok("");
		});
		backend.on("addtopicreport", request -> {
			if (backend.coach(request) == null) {
				return Backend.fail(101, "no such user");
			}
			backend.table("topic_reports").put(new JSONObject().put("user_id", request.param("user_id"))
					.put("key_id", request.param("key_id")).put("topic_report_type", request.param("topic_report_type"))
					.put("report_reason", request.param("report_reason")).put("add_time", now()));
			return Backend.ok("");
		});
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	private static List<JSONObject> rows(JSONArray array) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	private static void remove(JSONArray rows, JSONObject row) {
		for (int i = 0; i < rows.length(); i++) {
			if (rows.opt(i) == row) {
				rows.remove(i);
				return;
			}
		}
	}

	/** The topic as a list item (TopicItem), with its counts. */
	private static JSONObject topicItem(Backend backend, JSONObject topic) throws JSONException {
		return new JSONObject().put("topic_id", topic.get("topic_id")).put("user_id", topic.get("user_id"))
				.put("nick_name", topic.get("nick_name")).put("user_image", topic.get("user_image"))
				.put("publish_time", topic.get("publish_time")).put("topic_title", topic.get("topic_title"))
				.put("topic_content", topic.get("topic_content")).put("visit_count", topic.get("visit_count"))
				.put("praise_count", String.valueOf(praises(backend, "0", topic.getString("topic_id")).length()))
				.put("comment_count", commentCount(backend, topic.getString("topic_id")))
				.put("topic_gallery", topic.get("topic_gallery"));
	}

	/** The number of comments on the topic itself (replies not counted). */
	private static String commentCount(Backend backend, String topicId) throws JSONException {
		return String.valueOf(filter(backend.select("topic_comments", "topic_id", topicId), "post_id", "0").length());
	}

	/** The time of the topic's latest comment or reply, or its publish time. */
	private static String lastActivity(Backend backend, JSONObject topic) throws JSONException {
		String last = topic.getString("publish_time");
		JSONArray comments = backend.select("topic_comments", "topic_id", topic.getString("topic_id"));
		for (int i = 0; i < comments.length(); i++) {
			String time = comments.getJSONObject(i).getString("add_time");
			last = time.compareTo(last) > 0 ? time : last;
		}
		return last;
	}

	/** The replies to a comment (Reply shape), oldest or newest first. */
	private static JSONArray replies(Backend backend, String commentId, boolean newestFirst) throws JSONException {
		JSONArray replies = new JSONArray();
		List<JSONObject> rows = rows(backend.select("topic_comments", "post_id", commentId));
		for (int i = 0; i < rows.size(); i++) {
			JSONObject reply = rows.get(newestFirst ? rows.size() - 1 - i : i);
			replies.put(new JSONObject().put("comment_id", reply.get("comment_id")).put("post_id", reply.get("post_id"))
					.put("user_id", reply.get("user_id")).put("nick_name", reply.get("nick_name"))
					.put("puser_id", reply.get("puser_id")).put("pnick_name", reply.get("pnick_name"))
					.put("content", reply.get("content")));
		}
		return replies;
	}

	private static JSONArray praises(Backend backend, String type, String keyId) throws JSONException {
		return filter(backend.select("topic_praises", "key_id", keyId), "type", type);
	}

	private static JSONObject praised(Backend backend, String type, String keyId, String userId) throws JSONException {
		return filter(praises(backend, type, keyId), "user_id", userId).optJSONObject(0);
	}

	private static JSONObject collected(Backend backend, String topicId, String userId) throws JSONException {
		return filter(backend.select("topic_collects", "topic_id", topicId), "user_id", userId).optJSONObject(0);
	}

	private static JSONArray filter(JSONArray rows, String key, String value) throws JSONException {
		JSONArray found = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).optString(key).equals(value)) {
				found.put(rows.getJSONObject(i));
			}
		}
		return found;
	}
}
