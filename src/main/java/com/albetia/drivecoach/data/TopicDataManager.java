/*
 * Builds request fields for the topic forum (categories, topic lists, details, comments, likes,
 * favourites, reports and deletions) and posts them to the remote API, returning the raw response
 * string without parsing it. Most methods fill a HashMap of text fields and pass it to getResult.
 * getResult appends the endpoint name to the base address, sends the map through
 * HHWebDataUtils.sendPostRequest_B and logs the reply. publishTopic and commentTopic instead
 * gather image files, try to compress each into the image cache, and send a multipart request
 * through sendPostRequest_B_D. Every method is static and keeps no state between calls.
 */
package com.albetia.drivecoach.data;

import android.util.Log;

import com.albetia.drivecoach.constant.ConstantParam;
import com.albetia.drivecoach.model.AddImgModel;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHWebDataUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主题接口管理类
 * 
 */
public class TopicDataManager {
	/**
	 * Log tag for getResult's response logging, equal to the simple class name.
	 */
	private static final String tag = TopicDataManager.class.getSimpleName();

	/**
	 * 获取话题分类
	 * 
	 * @param page
	 * @param city_id
	 * @return
	 */
	public static String getTopicMain(int page, String city_id) {
		// The page number is sent as text through page + "" (page 3 becomes "3"), while page_size
		// is always the string "30".
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("page", page + "");
		paramsMap.put("page_size", 30 + "");
		paramsMap.put("city_id", city_id);
		return getResult("topicclasslist", paramsMap);
	}

	/**
	 * 获取话题列表(topiclist)
	 * 
	 * @param page
	 * @param topic_class_id
	 * @param order_mark
	 * @param user_id
	 * @return
	 */
	public static String getTopicList(int page, String topic_class_id,
			String order_mark, String user_id) {
		// Uses the same paging as getTopicMain. order_mark and user_id are forwarded as given, and
		// a null argument is simply stored as a null map value, since HashMap accepts nulls.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("page", page + "");
		paramsMap.put("page_size", 30 + "");
		paramsMap.put("topic_class_id", topic_class_id);
		paramsMap.put("order_mark", order_mark);
		paramsMap.put("user_id", user_id);
		return getResult("topiclist", paramsMap);
	}

	/**
	 * 获取我发表的话题列表
	 * 
	 * @param page
	 * @param user_id
	 * @return
	 */
	public static String getMyTopicList(int page, String user_id) {
		// This list, the favourites list and the replies list send identical fields (page,
		// page_size 30, user_id). They differ only in the endpoint name passed to getResult.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("page", page + "");
		paramsMap.put("page_size", 30 + "");
		paramsMap.put("user_id", user_id);
		return getResult("usertopiclist", paramsMap);
	}

	/**
	 * 获取我收藏的话题列表
	 * 
	 * @param page
	 * @param user_id
	 * @return
	 */
	public static String getMyCollectTopicList(int page, String user_id) {
		// Same fields as getMyTopicList; only the endpoint topiccollectlist differs.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("page", page + "");
		paramsMap.put("page_size", 30 + "");
		paramsMap.put("user_id", user_id);
		return getResult("topiccollectlist", paramsMap);
	}

	/**
	 * 获取我回复的话题列表
	 * 
	 * @param page
	 * @param user_id
	 * @return
	 */
	public static String getReplyTopicList(int page, String user_id) {
		// Same fields as getMyTopicList; only the endpoint topiccommentlist differs.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("page", page + "");
		paramsMap.put("page_size", 30 + "");
		paramsMap.put("user_id", user_id);
		return getResult("topiccommentlist", paramsMap);
	}

	/**
	 * 删除我发表的回复
	 * 
	 * @param comment_id
	 * @param user_id
	 * @return
	 */
	public static String delReply(String comment_id, String user_id) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("comment_id", comment_id);
		paramsMap.put("user_id", user_id);
		return getResult("delreply", paramsMap);
	}

	/**
	 * 删除我发表的话题
	 * 
	 * @param topic_id
	 * @return
	 */
	public static String delTopic(String topic_id) {
		// Only the topic id is sent. Unlike delReply, no user_id goes with this request.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("topic_id", topic_id);
		return getResult("deletetopic", paramsMap);
	}

	/**
	 * 获取话题详情topicdetail
	 * 
	 * @param page
	 * @param topic_id
	 * @param order_mark
	 * @param user_id
	 * @return
	 */
	public static String getTopicDetail(int page, String topic_id,
			String order_mark, String user_id) {
		// The detail request is paged like the lists: page and the fixed page_size of 30 travel
		// with topic_id, order_mark and user_id.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("page", page + "");
		paramsMap.put("page_size", 30 + "");
		paramsMap.put("topic_id", topic_id);
		paramsMap.put("order_mark", order_mark);
		paramsMap.put("user_id", user_id);
		return getResult("topicdetail", paramsMap);
	}

	/**
	 * 收藏接口 collectupdate
	 * 
	 * @param topic_id
	 * @param user_id
	 * @return
	 */
	public static String collect(String topic_id, String user_id) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("topic_id", topic_id);
		paramsMap.put("user_id", user_id);
		return getResult("collectupdate", paramsMap);
	}

	/**
	 * 点赞 praiseupdate
	 * 
	 * @param key_id
	 * @param user_id
	 * @param type
	 * @return
	 */
	public static String praise(String key_id, String user_id, String type) {
		// All three values are forwarded as given, with no checking at this layer.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("type", type);
		paramsMap.put("key_id", key_id);
		paramsMap.put("user_id", user_id);
		return getResult("praiseupdate", paramsMap);
	}

	/**
	 * 添加话题
	 * 
	 * @param user_id
	 * @param topic_content
	 *            内容
	 * @param topic_title
	 *            主题
	 * @param topic_class_id
	 *            主题id
	 * @param imageList
	 *            图片集合
	 * @return
	 */
	public static String publishTopic(String user_id, String topic_content,
			String topic_title, String topic_class_id,
			List<AddImgModel> imageList) {
		// Text fields go in paramsMap and image files in a separate fileMap, because
		// sendPostRequest_B_D takes the two maps as separate arguments.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);
		paramsMap.put("topic_content", topic_content);
		paramsMap.put("topic_title", topic_title);
		paramsMap.put("topic_class_id", topic_class_id);
		Map<String, String> fileMap = new HashMap<String, String>();
		// imageList must not be null, because size() is called on it directly. An empty list
		// leaves fileMap empty, so the topic is posted without images.
		for (int i = 0; i < imageList.size(); i++) {
			// Entries whose path equals "add" are skipped. The literal is on the left, so a null
			// path does not throw at this comparison.
			if (!"add".equals(imageList.get(i).getImgPath())) {
				// Each compressed copy gets a cache name made of the current time plus the list
				// index, such as <millis>_2.jpg for index 2. The index keeps names apart when
				// several images are handled within the same millisecond.
				String path = ConstantParam.IMAGE_SAVE_CACHE
						+ System.currentTimeMillis() + "_" + i + ".jpg";
				boolean flag = HHImageUtils
						.getInstance(ConstantParam.IMAGE_SAVE_CACHE)
						.compressImageFile(imageList.get(i).getImgPath(), 1000,
								1000, path, 70);
				// If compressImageFile reports failure, the original file path is put in the map
				// instead of the cache copy.
				if (flag) {
					// Keys use the list index, not a running count, so skipped entries leave gaps.
					// For example, [a, add, b] produces image_0 and image_2.
					fileMap.put("image_" + i, path);
				} else {
					fileMap.put("image_" + i, imageList.get(i).getImgPath());
				}
			}
		}
		// The multipart endpoint is addressed in full here rather than through getResult, which
		// only calls the plain form sender.
		String result = HHWebDataUtils
				.sendPostRequest_B_D(
						"http://api.service.example/addtopicinfo",
						paramsMap, fileMap);
		Log.i("chh", "result ==" + result);
		return result;

	}

	/**
	 * 评论话题(topiccomment)
	 * 
	 * @param puser_id
	 *            父级用户
	 * @param user_id
	 *            子级用户
	 * @param topic_id
	 * @param content
	 * @param post_id
	 *            帖子id（回复楼主的时候该参数为空，回复其他人的时候, 为该回复id）
	 * @param imageList
	 *            图片路径集合
	 * @return
	 */
	public static String commentTopic(String user_id, String topic_id,
			String post_id, String content, String puser_id,
			List<String> imageList) {
		// The parameter order is user_id, topic_id, post_id, content, puser_id, which differs from
		// the Javadoc order. Callers must follow the signature.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);
		paramsMap.put("topic_id", topic_id);
		paramsMap.put("post_id", post_id);
		paramsMap.put("content", content);
		paramsMap.put("puser_id", puser_id);

		Map<String, String> fileMap = new HashMap<String, String>();
		// Handles images the same way as publishTopic, but the list holds plain path strings.
		// Entries equal to "add" are skipped, and keys keep the list index.
		for (int i = 0; i < imageList.size(); i++) {
			if (!"add".equals(imageList.get(i))) {
				String path = ConstantParam.IMAGE_SAVE_CACHE
						+ System.currentTimeMillis() + "_" + i + ".jpg";
				boolean flag = HHImageUtils
						.getInstance(ConstantParam.IMAGE_SAVE_CACHE)
						.compressImageFile(imageList.get(i), 1000, 1000, path,
								70);
				if (flag) {
					fileMap.put("image_" + i, path);
				} else {
					fileMap.put("image_" + i, imageList.get(i));
				}
			}
		}
		String result = HHWebDataUtils
				.sendPostRequest_B_D("http://api.service.example" + "/topiccomment",
						paramsMap, fileMap);
		Log.i("chh", "result ==" + result);
		return result;
	}

	/**
	 * 答案举报或者话题举报 addtopicreport
	 * 
	 * @param user_id
	 *            举报人id
	 * @param report_reason
	 *            举报原因
	 * @param topic_report_type
	 *            评论类型：1：回复话题内容，2：回复回复
	 * @param key_id
	 *            被举报评论id
	 * @return
	 */
	public static String submitReportReason(String user_id,
			String report_reason, String topic_report_type, String key_id) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);
		paramsMap.put("report_reason", report_reason);
		paramsMap.put("topic_report_type", topic_report_type);
		paramsMap.put("key_id", key_id);
		return getResult("addtopicreport", paramsMap);
	}

	/**
	 * 网络请求获取数据
	 * 
	 * @param methodName
	 *            方法名称
	 * @param paramsMap
	 *            参数集合
	 * @return 请求结果
	 */
	private static String getResult(String methodName,
			Map<String, String> paramsMap) {
		// Every plain request in this class passes through here. The endpoint name is appended to
		// the base address, the map is posted, and the reply is logged under tag and returned
		// unchanged.
		String result = HHWebDataUtils.sendPostRequest_B(
				"http://api.service.example/" + methodName, paramsMap);
		HHLog.i(tag, "result==" + result);
		return result;
	}
}
