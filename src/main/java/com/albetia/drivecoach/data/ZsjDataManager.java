/*
 * Sends feedback and question-bank requests: posting a message with an optional image, listing the
 * user's messages, listing questions and reporting answers or topics. Plain requests go through
 * getResult, which posts the fields to the base address plus an endpoint name and logs the reply.
 * submitMsgInfo uses the multipart sender so that a file can be attached.
 */
package com.albetia.drivecoach.data;

import android.text.TextUtils;
import android.util.Log;

import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHWebDataUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 助手
 * 
 */
public class ZsjDataManager {

	/**
	 * Log tag for getResult, equal to the simple class name.
	 */
	private static final String TAG = ZsjDataManager.class.getSimpleName();

	/**
	 * 接口地址前缀
	 */
	private static final String URL = "http://api.service.example/";

	/**
	 * 填写问题，反馈意见
	 * 
	 * @param user_id
	 * @param msg_content
	 * @param imagePath
	 * @return
	 */
	public static String submitMsgInfo(String user_id, String msg_content,
			String imagePath) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);
		paramsMap.put("msg_content", msg_content);
		Map<String, String> fileMap = new HashMap<String, String>();
		// TextUtils.isEmpty treats both null and "" as no image. In that case an empty file map is
		// sent along with the text fields.
		if (!TextUtils.isEmpty(imagePath)) {
			fileMap.put("image", imagePath);
		}
		String result = HHWebDataUtils
				.sendPostRequest_B_D(
						URL+"addmsgboardinfo",
						paramsMap, fileMap);
		Log.i("zsj", "getDataResult== " + result);
		return result;
	}

	/**
	 * 留言板的列表
	 * 
	 * @param page
	 * @param user_id
	 * @return
	 */
	public static String getMyMsgBoard(int page, String user_id) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("page", page + "");
		paramsMap.put("user_id", user_id);
		// The page_size is fixed at 30, and page is sent as its decimal text.
		paramsMap.put("page_size", 30 + "");

		return getResult("msgboardlist", paramsMap);
	}

	/**
	 * 获取问题库的列表(questionlist)
	 * 
	 * @param page
	 * @param user_id
	 * @param version_type
	 * @return
	 */
	public static String getQuestionList(int page, String user_id,
			int version_type) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("page", page + "");
		paramsMap.put("user_id", user_id);
		// version_type is an int and is sent as its decimal text, so 2 becomes "2".
		paramsMap.put("version_type", version_type + "");
		paramsMap.put("page_size", 30 + "");

		return getResult("questionlist", paramsMap);
	}

	/**
	 * 答案举报或者话题举报 addtopicreport
	 * 
	 * @param user_id
	 * @param report_reason
	 * @param topic_report_type
	 *            评论类型：1：回复话题内容，2：回复回复
	 * @param key_id
	 * @return
	 */
	public static String submitReportReason(String user_id,
			String report_reason, String topic_report_type, String key_id) {
		// Posts the same four fields to the same addtopicreport endpoint as
		// TopicDataManager.submitReportReason.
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
	 * @param paramsMap
	 * @return
	 */
	private static String getResult(String methodName,
			Map<String, String> paramsMap) {
		// The endpoint name is appended to the base address, and the reply is logged under TAG and
		// returned unchanged.
		String result = HHWebDataUtils.sendPostRequest_B(
				URL+methodName, paramsMap);
		HHLog.i(TAG, "result==" + result);
		return result;
	}
}
