/*
 * Sends account-related requests for the coach client: device token update, login, registration,
 * password change, help details, leave requests, balance records, frozen records, appointment
 * decisions and account info. Each static method fills a HashMap of text fields and posts it to
 * the base address plus an endpoint name through HHWebDataUtils.sendPostRequest_B. It then returns
 * the raw response string. login, register and updatePsw never send a password as typed; they
 * first pass it twice through HHEncryptUtils.encodeMD5_32. Apart from the constant base address,
 * no state is shared between calls.
 */
package com.albetia.drivecoach.data;

import android.util.Log;

import com.albetia.hhbaseutils.HHEncryptUtils;
import com.albetia.hhbaseutils.HHWebDataUtils;

import java.util.HashMap;
import java.util.Map;

public class UserDataManager {
	/**
	 * 接口地址前缀
	 */
	private static final String URL = "http://api.service.example/";

	/**
	 * 更新token
	 * 
	 * @param device_token
	 * @return
	 */
	public static String updateToken(String device_token) {
		// user_id and device_type are both fixed at "0", so only device_token comes from the
		// caller.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", "0");
		paramsMap.put("device_token", device_token);
		paramsMap.put("device_type", "0");
		return HHWebDataUtils.sendPostRequest_B(URL
				+ "updatedevicestate", paramsMap);
	}

	/**
	 * 获取帮助中心详情
	 * 
	 * @param helper_id
	 * @return
	 */
	public static String getHelperPath(String helper_id) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("helper_id", helper_id);

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "userhelpdetail", paramsMap);
	}

	/**
	 * 根据手机号和密码登录
	 * 
	 * @param device_token
	 * @param login_pwd
	 * @param login_name
	 * @return
	 */
	public static String login(String device_token, String login_pwd,
			String login_name) {
		// Every login from this client sends user_type "2" and device_type "0".
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_type", "2");
		paramsMap.put("device_token", device_token);
		paramsMap.put("device_type", "0");
		// The password is encoded as encodeMD5_32(encodeMD5_32(login_pwd)). register, updatePsw
		// and the password methods in ZzlDataManager apply the same double pass, so the same plain
		// text yields the same value across all of them.
		paramsMap.put(
				"login_pwd",
				HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(login_pwd)));
		paramsMap.put("login_name", login_name);

		return HHWebDataUtils.sendPostRequest_B(URL + "login",
				paramsMap);
	}

	/**
	 * 注册
	 * 
	 * @param nick_name
	 * @param car_type_id
	 * @param car_subject_type
	 * @param driving_school_id
	 * @param device_token
	 * @param verify_code
	 * @param login_pwd
	 * @param login_name
	 * @return
	 */
	public static String register(String nick_name, String car_type_id,
			String car_subject_type, String driving_school_id,
			String device_token, String verify_code, String login_pwd,
			String login_name) {
		// Registration sends the same fixed user_type "2" and device_type "0" as login, along with
		// the caller's verification code.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("nick_name", nick_name);
		paramsMap.put("car_type_id", car_type_id);
		paramsMap.put("car_subject_type", car_subject_type);
		paramsMap.put("driving_school_id", driving_school_id);
		paramsMap.put("device_token", device_token);
		paramsMap.put("device_type", "0");
		paramsMap.put("verify_code", verify_code);
		paramsMap.put(
				"login_pwd",
				HHEncryptUtils
						.encodeMD5_32(HHEncryptUtils.encodeMD5_32(login_pwd)));
		paramsMap.put("login_name", login_name);
		paramsMap.put("user_type", "2");

		return HHWebDataUtils.sendPostRequest_B(URL + "regist",
				paramsMap);
	}

	/**
	 * 修改密码
	 * 
	 * @param user_id
	 * @param new_pwd
	 * @param old_pwd
	 * @return
	 */
	public static String updatePsw(String user_id, String new_pwd,
			String old_pwd) {
		// Old and new passwords get the same double encoding, so old_pwd arrives in the same form
		// that login sends.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);
		paramsMap.put(
				"new_pwd",
				HHEncryptUtils.encodeMD5_32(HHEncryptUtils
						.encodeMD5_32(new_pwd)));
		paramsMap.put(
				"old_pwd",
				HHEncryptUtils.encodeMD5_32(HHEncryptUtils
						.encodeMD5_32(old_pwd)));

		return HHWebDataUtils.sendPostRequest_B(URL + "editoldpwd",
				paramsMap);
	}

	/**
	 * 获取申请休假列表
	 * 
	 * @param user_id
	 * @param page
	 * @return
	 */
	public static String getApplyList(String user_id, int page) {
		// The page_size here is the literal string "30", and page is converted from int.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);
		paramsMap.put("page_size", "30");
		paramsMap.put("page", page + "");

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "applyvacationlist", paramsMap);

	}

	/**
	 * 获取流水
	 * 
	 * @param mark
	 * @param userId
	 * @param page
	 * @return
	 */
	public static String getAmountWater(String mark, String userId, int page) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("mark", mark);
		paramsMap.put("user_id", userId);
		paramsMap.put("page", page + "");
		paramsMap.put("page_size", "30");

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "accountchangefees", paramsMap);
	}

	/**
	 * 获取当前流水
	 * 
	 * @param mark
	 * @param userId
	 * @param page
	 * @return
	 */
	public static String getAmountEarn(String mark, String userId, int page) {
		// getAmountWater and this method send identical fields. They differ only in the endpoint
		// name: accountchangefees versus accountchangefeescurrent.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("mark", mark);
		paramsMap.put("user_id", userId);
		paramsMap.put("page", page + "");
		paramsMap.put("page_size", "30");

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "accountchangefeescurrent", paramsMap);
	}

	/**
	 * 获取冻结记录列表
	 * 
	 * @param user_id
	 * @param page
	 * @return
	 */
	public static String getDChange(String user_id, int page) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);
		paramsMap.put("page", page + "");
		paramsMap.put("page_size", "30");

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "frozenrecordlist", paramsMap);
	}
	
	/**
	 * 拒绝，同意预约
	 * @param user_id
	 * @param order_state
	 * @param order_id
	 * @return
	 */
	public static String updateOrderState(String user_id,String order_state,String order_id) {
		// order_state is forwarded as given; this layer does not check which values mean accept or
		// refuse.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("order_state", order_state);
		paramsMap.put("order_id", order_id);
		paramsMap.put("user_id", user_id);

		String result = HHWebDataUtils.sendPostRequest_B(URL + "editappointmentorderinfo",
				paramsMap);
		// Unlike most methods in this class, this one logs the reply before returning it.
		Log.i("mtj", "getDataResult== " + result);
		return result;
	}
	
	
	/**
	 * 获取用户账户信息,user_id
	 * @param userId
	 * @return
	 */
	public static String getUserAccountInfo(String userId){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", userId);

		String result = HHWebDataUtils.sendPostRequest_B(URL + "useraccountinfo",
				paramsMap);
		// Logs the reply the same way as updateOrderState.
		Log.i("mtj", "getDataResult== " + result);
		return result;
	}
}
