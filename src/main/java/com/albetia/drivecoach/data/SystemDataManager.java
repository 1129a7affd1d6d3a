/*
 * Wraps each system endpoint (startup image, version check, unread count, system messages,
 * feedback, push settings, crash log upload) as a static method. Each method builds a map of form
 * fields and posts it to the shared URL prefix plus an endpoint name through
 * HHWebDataUtils.sendPostRequest_B. The response string is returned unchanged for the caller to
 * parse. The methods share only the constant prefix and need no call order.
 */
package com.albetia.drivecoach.data;

import com.albetia.hhbaseutils.HHWebDataUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统：启动图、版本、消息、推送设置、意见反馈
 */
public class SystemDataManager {
	/**
	 * 接口地址前缀
	 */
	private static final String URL = "http://api.service.example/";

	/**
	 * 获取欢迎页图片
	 * 
	 * @return
	 */
	public static String getStartImg() {
		// The endpoint takes no fields, but an empty map is still passed instead of null.
		Map<String, String> paramsMap = new HashMap<String, String>();

		return HHWebDataUtils.sendPostRequest_B(URL + "startimg",
				paramsMap);
	}

	/**
	 * 检查版本
	 * 
	 * @return
	 */
	public static String checkVersion() {
		Map<String, String> paramsMap = new HashMap<String, String>();

		return HHWebDataUtils.sendPostRequest_B(URL + "versioninfo",
				paramsMap);
	}

	/**
	 * 未读消息数
	 * 
	 * @param user_id
	 * @return
	 */
	public static String getMsgCount(String user_id) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "unreadmsgcount", paramsMap);
	}

	/**
	 * 系统消息列表
	 * 
	 * @param page
	 * @param user_id
	 * @return
	 */
	public static String getSystemMsg(int page, String user_id) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);
		paramsMap.put("page", page + "");
		// The page size is fixed at 30 here, so callers choose only the page number, which is sent
		// as its decimal string.
		paramsMap.put("page_size", "30");

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "systemmsglist", paramsMap);
	}

	/**
	 * 删除系统消息
	 * 
	 * @param system_id
	 * @param user_id
	 * @return
	 */
	public static String delMsg(String system_id, String user_id) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("system_id", system_id);
		paramsMap.put("user_id", user_id);

		return HHWebDataUtils.sendPostRequest_B(URL + "delsystemmsg",
				paramsMap);
	}

	/**
	 * 系统消息详情
	 * 
	 * @param system_id
	 * @param user_id
	 * @return
	 */
	public static String getSystemMsgDetails(String system_id, String user_id) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("system_id", system_id);
		paramsMap.put("user_id", user_id);

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "systemmsgdetail", paramsMap);
	}

	/**
	 * 意见反馈
	 * 
	 * @param msg
	 * @param user_id
	 *            未登录时为0
	 * @return
	 */
	public static String feedback(String msg, String user_id) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The feedback text is sent under the field name content.
		paramsMap.put("content", msg);
		paramsMap.put("user_id", user_id);

		return HHWebDataUtils.sendPostRequest_B(URL + "addfeedback",
				paramsMap);
	}

	/**
	 * 获取推送设置
	 * 
	 * @param user_id
	 * @param token
	 * @return
	 */
	public static String getIsPush(String user_id, String token) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);
		// Push state is looked up by both user id and device token, so the same user can get a
		// different answer on another device.
		paramsMap.put("device_token", token);

		return HHWebDataUtils.sendPostRequest_B(URL + "pushstate",
				paramsMap);
	}

	/**
	 * 修改推送设置
	 * 
	 * @param user_id
	 * @param token
	 * @param is_push
	 *            0关闭 1开启
	 * @return
	 */
	public static String updatePush(String user_id, String token,
			String is_push) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);
		paramsMap.put("device_token", token);
		// is_push is passed through as given; this method does not check it against the 0 or 1
		// values in its doc comment.
		paramsMap.put("is_push", is_push);

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "editpushstate", paramsMap);
	}

	/**
	 * 上传崩溃日志
	 * 
	 * @param user_id
	 *            未登录时为""
	 * @param error_content
	 * @return
	 */
	public static String uploadAppError(String user_id, String error_content) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);
		// device_type is a fixed value set here rather than taken as a parameter.
		paramsMap.put("device_type", "0");
		paramsMap.put("error_content", error_content);

		return HHWebDataUtils.sendPostRequest_B(URL + "addapperror",
				paramsMap);
	}
}
