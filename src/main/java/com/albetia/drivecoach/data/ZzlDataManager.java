/*
 * Sends wallet, withdrawal, verification-code, profile, account and schedule requests. Each static
 * method puts its arguments into a HashMap of text fields and posts it to the base address plus an
 * endpoint name through HHWebDataUtils.sendPostRequest_B, then returns the raw response.
 * getChangeHead is the one method that uses sendPostRequest_B_D, because it attaches a file.
 * Password values (the new login password, the withdrawal password and the one entered to
 * withdraw) are passed twice through HHEncryptUtils.encodeMD5_32 before sending. getBackPassword,
 * getAddAccount, getSetCashPassword and getChangeTel each take a verify_code, which
 * getVerificationCode requests.
 */
package com.albetia.drivecoach.data;

import com.albetia.hhbaseutils.HHEncryptUtils;
import com.albetia.hhbaseutils.HHWebDataUtils;

import java.util.HashMap;
import java.util.Map;

public class ZzlDataManager {
	/**
	 * 接口地址前缀
	 */
	private static final String URL = "http://api.service.example/";

	/**
	 * 获取我的钱包
	 */
	public static String getMyWallet(String user_id) {
		// Posts to useraccountinfo, the same endpoint as UserDataManager.getUserAccountInfo, but
		// without logging the reply.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);

		return HHWebDataUtils.sendPostRequest_B(URL + "useraccountinfo",
				paramsMap);
	}

	/**
	 * 获取提现页面基本信息,user_id
	 * 
	 * @param user_id
	 * @return
	 */
	public static String getCashPageInfo(String user_id) {

		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);

		return HHWebDataUtils.sendPostRequest_B(URL + "userfeesanddefault",
				paramsMap);
	}

	/**
	 * 获取提现流水列表,mark,page_size,page,user_id
	 * 
	 * @param mark
	 * @param page
	 * @param user_id
	 * @return
	 */
	public static String getCashFlowList(String mark, String page,
			String user_id) {

		// Here page arrives already as a String and is sent unchanged, while page_size is the
		// fixed 30.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("mark", mark);
		paramsMap.put("page_size", 30 + "");
		paramsMap.put("page", page);
		paramsMap.put("user_id", user_id);

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "accountchangefees", paramsMap);
	}

	/**
	 * 获取验证码,request_type,user_tel,user_type("2")
	 * @param request_type
	 * @param user_tel
	 * @return
	 */
	public static String getVerificationCode(String request_type,
			String user_tel) {

		Map<String, String> paramsMap = new HashMap<String, String>();
		// user_type is fixed at "2", matching login and register in UserDataManager. request_type
		// is forwarded as given.
		paramsMap.put("request_type", request_type);
		paramsMap.put("user_tel", user_tel);
		paramsMap.put("user_type", "2");

		return HHWebDataUtils.sendPostRequest_B(URL + "getverifycode",
				paramsMap);
	}

	/**
	 * 忘记密码,verify_code,new_login_pwd,user_tel
	 * 
	 * @param verify_code
	 * @param new_login_pwd
	 * @param user_tel
	 * @return
	 */
	public static String getBackPassword(String verify_code,
			String new_login_pwd, String user_tel) {

		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("verify_code", verify_code);
		// Uses the same double encoding as the login password, so a later login with this password
		// produces the same value.
		paramsMap.put(
				"new_login_pwd",
				HHEncryptUtils.encodeMD5_32(HHEncryptUtils
						.encodeMD5_32(new_login_pwd)));
		paramsMap.put("user_tel", user_tel);

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "updatepwd", paramsMap);
	}

	/**
	 * 获取我的账户列表
	 * 
	 * @param user_id
	 * @return
	 */
	public static String getMyAccountList(String user_id) {

		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "myaccountlist", paramsMap);
	}

	/**
	 * 添加账户,card_master,verify_code,account_type,user_account,is_default,user_id
	 * @param card_master
	 * @param verify_code
	 * @param account_type
	 * @param user_account
	 * @param is_default
	 * @param user_id
	 * @return
	 */
	public static String getAddAccount(String card_master,
			 String verify_code,String account_type, String user_account,
			String is_default, String user_id) {

		// Every field is forwarded as given; is_default travels as a string flag and is not
		// interpreted here.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("card_master", card_master);
		paramsMap.put("verify_code", verify_code);
		paramsMap.put("account_type", account_type);
		paramsMap.put("user_account", user_account);
		paramsMap.put("is_default", is_default);
		paramsMap.put("user_id", user_id);

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "adduseraccount", paramsMap);
	}

	/**
	 * 删除账户
	 * 
	 * @param user_account_id
	 * @param user_id
	 * @return
	 */
	public static String getDeleteMyAccount(String user_account_id,
			String user_id) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_account_id", user_account_id);
		paramsMap.put("user_id", user_id);

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "deluseraccount", paramsMap);
	}

	/**
	 * 设置提现密码,verify_code,user_id,withdrawals_pwd
	 * 
	 * @param verify_code
	 * @param user_id
	 * @param withdrawals_pwd
	 * @return
	 */
	public static String getSetCashPassword(String verify_code,
			String user_id, String withdrawals_pwd) {
		// The withdrawal password goes through the same double encoding that getCash applies to
		// apply_take_pwd, so both calls send the same form for the same input.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("verify_code", verify_code);
		paramsMap.put("user_id", user_id);
		paramsMap.put(
				"withdrawals_pwd",
				HHEncryptUtils.encodeMD5_32(HHEncryptUtils
						.encodeMD5_32(withdrawals_pwd)));

		return HHWebDataUtils.sendPostRequest_B(
				URL + "updatewithdrawalspwd", paramsMap);
	}

	/**
	 * 请求提现
	 * 
	 * @param apply_take_pwd
	 * @param account_id
	 * @param withdrawals_amount
	 * @param user_id
	 * @return
	 */
	public static String getCash(String apply_take_pwd, String account_id,
			String withdrawals_amount, String user_id) {

		Map<String, String> paramsMap = new HashMap<String, String>();
		// apply_take_pwd is double-encoded like the value set by getSetCashPassword.
		// withdrawals_amount is passed as text with no range check at this layer.
		paramsMap.put(
				"apply_take_pwd",
				HHEncryptUtils.encodeMD5_32(HHEncryptUtils
						.encodeMD5_32(apply_take_pwd)));
		paramsMap.put("account_id", account_id);
		paramsMap.put("withdrawals_amount", withdrawals_amount);
		paramsMap.put("user_id", user_id);

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "addwithdrawalsapply", paramsMap);
	}

	/**
	 * 获取我的信息
	 * 
	 * @param user_id
	 * @return
	 */
	public static String getMyInformation(String user_id) {

		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);

		return HHWebDataUtils.sendPostRequest_B(URL + "coachinfo",
				paramsMap);
	}

	/**
	 * 修改信息,user_info_str,mark,user_id
	 * 
	 * @param user_info_str
	 * @param mark
	 * @param user_id
	 * @return
	 */
	public static String getChangeInformation(String user_info_str,
			String mark, String user_id) {

		Map<String, String> paramsMap = new HashMap<String, String>();
		// user_info_str and mark are forwarded together. getChangeHead posts to this same
		// edituserinfo endpoint.
		paramsMap.put("user_info_str", user_info_str);
		paramsMap.put("mark", mark);
		paramsMap.put("user_id", user_id);
		return HHWebDataUtils.sendPostRequest_B(URL
				+ "edituserinfo", paramsMap);
	}

	/**
	 * 修改头像,user_info_str,mark,user_image,user_id
	 * 
	 * @param mark
	 * @param user_id
	 * @param path
	 * @return
	 */
	public static String getChangeHead(String mark, String user_id, String path) {

		Map<String, String> paramsMap = new HashMap<String, String>();
		// Reuses edituserinfo with an empty user_info_str and sends the picture as the file part
		// named user_image. The path is passed through without the compression step used in
		// TopicDataManager.
		paramsMap.put("user_info_str", "");
		paramsMap.put("mark", mark);
		paramsMap.put("user_id", user_id);
		Map<String, String> fileMap = new HashMap<String, String>();
		fileMap.put("user_image", path);
		return HHWebDataUtils.sendPostRequest_B_D(URL + "edituserinfo", paramsMap, fileMap);
	}

	/**
	 * 修改手机号,user_id,verify_code,user_tel
	 * 
	 * @param user_id
	 * @param verify_code
	 * @param user_tel
	 * @return
	 */
	public static String getChangeTel(String user_id, String verify_code,
			String user_tel) {

		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);
		paramsMap.put("verify_code", verify_code);
		paramsMap.put("user_tel", user_tel);
		return HHWebDataUtils.sendPostRequest_B(URL
				+ "editloginname", paramsMap);
	}

	/**
	 * 我的驾校列表
	 * 
	 * @return
	 */
	public static String getSchoolList() {
		// No fields are needed, but an empty map is still passed because sendPostRequest_B takes
		// one.
		Map<String, String> paramsMap = new HashMap<String, String>();
		return HHWebDataUtils.sendPostRequest_B(URL + "mydrivingschoollist", paramsMap);
	}

	/**
	 * 车型列表
	 * 
	 * @return
	 */
	public static String getCarTypeList() {
		// Like getSchoolList, this sends an empty field map.
		Map<String, String> paramsMap = new HashMap<String, String>();
		return HHWebDataUtils.sendPostRequest_B(URL + "cartypelist", paramsMap);
	}
	
	/**
	 * 设置(user_account_id)为默认账户 setdefaultaccount
	 * @param user_account_id
	 * @return
	 */
	public static String getSetDefaultAccount(String user_account_id){
		Map<String, String> paramsMap = new HashMap<String, String>();
		// Only the account id is sent; no user_id accompanies it.
		paramsMap.put("user_account_id", user_account_id);
		return HHWebDataUtils.sendPostRequest_B(URL + "setdefaultaccount", paramsMap);
	}
	
	/**
	 * 获取可预约排班时间 timesetinglist
	 * 
	 * @param user_id
	 * @return
	 */
	public static String getAppointmentTimeList(String user_id) {

		// Only user_id is sent. This endpoint is not paged, unlike getVacationList.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "timesetinglist", paramsMap);
	}
	
	/**
	 * 设置不可预约排班时间 addusertimesetinginfo user_id,start_time,end_time,time_seting_str(1，2，3，4这些)
	 * 
	 * @param user_id
	 * @param start_time
	 * @param end_time
	 * @param time_seting_str
	 * @return
	 */
	public static String getSetCanNotAppointmentTime(String user_id,
			String start_time, String end_time, String time_seting_str) {
		// The four values are forwarded as strings, and their formats are left to the caller.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);
		paramsMap.put("start_time", start_time);
		paramsMap.put("end_time", end_time);
		paramsMap.put("time_seting_str", time_seting_str);

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "addusertimesetinginfo", paramsMap);
	}
	
	/**
	 * 获取休假时间列表 usertimesetinglist(user_id,page_size30,page)
	 * @param user_id
	 * @param page
	 * @return
	 */
	public static String getVacationList(String user_id,String page){
		// As in getCashFlowList, page is taken as a String, while page_size is fixed at 30.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);
		paramsMap.put("page_size", 30+"");
		paramsMap.put("page", page);

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "usertimesetinglist", paramsMap);
	}
	
	
}
