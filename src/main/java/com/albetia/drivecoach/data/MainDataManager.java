/*
 * Wraps the server calls for the home page, appointment orders, comments, vacation requests,
 * teaching records, points and recommendations. Each method fills a map of form fields, posts it
 * with HHWebDataUtils.sendPostRequest_B to the base address plus an endpoint name, and returns the
 * response text unparsed. Paged methods send page as a decimal string and a fixed page_size of 30.
 */
package com.albetia.drivecoach.data;

import com.albetia.hhbaseutils.HHWebDataUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页、预约订单、教学记录、积分
 */
public class MainDataManager {
	/**
	 * 接口地址前缀
	 */
	private static final String URL = "http://api.service.example/";

	/**
	 * 首页数据
	 * 
	 * @param user_id
	 * @return
	 */
	public static String main(String user_id) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);

		// Only user_id is sent, and the raw response string goes back to the caller.
		return HHWebDataUtils.sendPostRequest_B(URL + "coachindex",
				paramsMap);
	}

	/**
	 * 预约订单列表
	 * 
	 * @param page
	 * @param state_mark
	 * @param user_id
	 * @return
	 */
	public static String getOrderCarDetail(int page, String state_mark,
			String user_id) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);
		paramsMap.put("state_mark", state_mark);
		// page is sent as text, so 2 becomes "2"; page_size is always "30" for the paged calls
		// here.
		paramsMap.put("page", page + "");
		paramsMap.put("page_size", "30");

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "appointmentorderlist", paramsMap);
	}

	/**
	 * 评价学员
	 * 
	 * @param car_subject_id
	 * @param order_id
	 * @param comment_content
	 * @param score
	 * @return
	 */
	public static String addComment(String car_subject_id, String order_id,
			String comment_content, String score) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("car_subject_id", car_subject_id);
		paramsMap.put("order_id", order_id);
		paramsMap.put("comment_content", comment_content);
		paramsMap.put("score", score);

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "addusercomment", paramsMap);
	}

	/**
	 * 科目（项目）列表
	 * 
	 * @param user_id
	 * @return
	 */
	public static String getProjectlist(String user_id) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "carsubjectlist", paramsMap);
	}

	/**
	 * 添加教学评价
	 * 
	 * @param order_id
	 * @param content
	 *            科目id&分数,科目id&分数,
	 * @return
	 */
	public static String addTeachingComment(String order_id, String content) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("order_id", order_id);
		// content goes under the key comment_str, as subject id and score pairs joined by "&" and
		// ended by commas, for example "3&5,4&4,".
		paramsMap.put("comment_str", content);

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "addtraincomment", paramsMap);
	}

	/**
	 * 申请休假
	 * 
	 * @param user_id
	 * @param vacation_end_time
	 * @param vacation_start_time
	 * @param apply_vacation_reason
	 * @return
	 */
	public static String applyVacation(String user_id,
			String vacation_end_time, String vacation_start_time,
			String apply_vacation_reason) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);
		// The end time is the second argument and the start time the third, so callers must pass
		// them in that order.
		paramsMap.put("vacation_end_time", vacation_end_time);
		paramsMap.put("vacation_start_time", vacation_start_time);
		paramsMap.put("apply_vacation_reason", apply_vacation_reason);

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "addapplyvacation", paramsMap);
	}

	/**
	 * 教练详情
	 * 
	 * @param id
	 *            教练id
	 * @return
	 */
	public static String getCoachDetail(String id) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The coach id is sent under the key user_id.
		paramsMap.put("user_id", id);

		return HHWebDataUtils.sendPostRequest_B(URL + "coachdetail",
				paramsMap);
	}

	/**
	 * 教练收到的评价
	 * 
	 * @param page
	 * @param id
	 *            教练id
	 * @return
	 */
	public static String getMyComment(int page, String id) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The coach id goes under user_id to the coach comment endpoint; getUserComment sends a
		// student id under the same key to a different endpoint.
		paramsMap.put("user_id", id);
		paramsMap.put("page", page + "");
		paramsMap.put("page_size", "30");

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "coachcommentlist", paramsMap);
	}

	/**
	 * 学员收到的评价
	 * 
	 * @param page
	 * @param id
	 *            学员id
	 * @return
	 */
	public static String getUserComment(int page, String id) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", id);
		paramsMap.put("page", page + "");
		paramsMap.put("page_size", "30");

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "usercommentlist", paramsMap);
	}

	/**
	 * 签到
	 * 
	 * @param user_id
	 * @return
	 */
	public static String addSign(String user_id) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);

		return HHWebDataUtils.sendPostRequest_B(URL + "addusersign",
				paramsMap);
	}

	/**
	 * 我的积分
	 * 
	 * @param user_id
	 * @param page
	 * @return
	 */
	public static String getPoints(String user_id, int page) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);
		paramsMap.put("page", page + "");
		paramsMap.put("page_size", "30");

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "userpointslist", paramsMap);
	}

	/**
	 * 积分规则
	 * 
	 * @param page
	 * @return
	 */
	public static String getPointsRule(int page) {
		// Sends no user id; the rule list depends only on the page fields.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("page", page + "");
		paramsMap.put("page_size", "30");

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "pointsrulelist", paramsMap);
	}

	/**
	 * 预约订单详情
	 * 
	 * @param id
	 *            订单id
	 * @return
	 */
	public static String getOrderDetail(String id) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("order_id", id);

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "appointmentorderdetail", paramsMap);
	}

	/**
	 * 我的推荐
	 * 
	 * @param user_id
	 * @param page
	 * @return
	 */
	public static String getRecommend(String user_id, int page) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);
		paramsMap.put("page", page + "");
		paramsMap.put("page_size", "30");

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "userrecommendlist", paramsMap);
	}

	/**
	 * 教练对学员的教学评价
	 * 
	 * @param id
	 *            学员id
	 * @param user_id
	 *            教练id
	 * @param page
	 * @return
	 */
	public static String getTeachingComment(String id, String user_id, int page) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The student id goes under user_id and the coach id under coach_user_id, the reverse of
		// what the parameter names suggest.
		paramsMap.put("user_id", id);
		paramsMap.put("coach_user_id", user_id);
		paramsMap.put("page", page + "");
		paramsMap.put("page_size", "30");

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "traincommentlist", paramsMap);
	}

	/**
	 * 教学记录详情
	 * 
	 * @param id
	 *            学员id
	 * @param user_id
	 *            教练id
	 * @return
	 */
	public static String getTeachingInfo(String id, String user_id) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The same key swap as in getTeachingComment: the student id goes under user_id and the
		// coach id under coach_user_id.
		paramsMap.put("user_id", id);
		paramsMap.put("coach_user_id", user_id);

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "trainrecorddetail", paramsMap);
	}

	/**
	 * 教练排行
	 * 
	 * @param page
	 * @return
	 */
	public static String getTeachingRanklist(int page) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The ranking sends no user id, only page and page_size.
		paramsMap.put("page", page + "");
		paramsMap.put("page_size", "30");

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "coachrankinglist", paramsMap);
	}

	/**
	 * 教学记录列表
	 * 
	 * @param page
	 * @param user_id
	 * @return
	 */
	public static String getTeachingRecordlist(int page, String user_id) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The user id and the page fields go to the teaching record list endpoint.
		paramsMap.put("user_id", user_id);
		paramsMap.put("page", page + "");
		paramsMap.put("page_size", "30");

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "trainrecordlist", paramsMap);
	}
}
