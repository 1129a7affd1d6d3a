/*
 * Holds eight strings for one listed item: average score, appointment count, car type name,
 * teaching age, a medal flag, head image, nick name and user id. Each has a plain getter and
 * setter and no other logic.
 */
package com.albetia.drivecoach.model;

/**
 * 首页‘优秀教练’--搜索界面实体类
 * 
 */
public class MainItemModel {
	/**
	 * Values that read as numbers are kept as text. Callers that sort or compute with avg_scores,
	 * appointment_count or educate_age must parse them first and handle null or non-numeric input.
	 */
	private String avg_scores;
	private String appointment_count;
	private String car_type_name;
	private String educate_age;
	/**
	 * A string rather than a boolean, so callers must compare its text to read the flag.
	 */
	private String is_gold_medal;
	private String head_image;
	private String nick_name;
	private String user_id;

	public String getAvg_scores() {
		return avg_scores;
	}

	public void setAvg_scores(String avg_scores) {
		this.avg_scores = avg_scores;
	}

	public String getAppointment_count() {
		return appointment_count;
	}

	public void setAppointment_count(String appointment_count) {
		this.appointment_count = appointment_count;
	}

	public String getCar_type_name() {
		return car_type_name;
	}

	public void setCar_type_name(String car_type_name) {
		this.car_type_name = car_type_name;
	}

	public String getEducate_age() {
		return educate_age;
	}

	public void setEducate_age(String educate_age) {
		this.educate_age = educate_age;
	}

	public String getIs_gold_medal() {
		return is_gold_medal;
	}

	public void setIs_gold_medal(String is_gold_medal) {
		this.is_gold_medal = is_gold_medal;
	}

	public String getHead_image() {
		return head_image;
	}

	public void setHead_image(String head_image) {
		this.head_image = head_image;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
