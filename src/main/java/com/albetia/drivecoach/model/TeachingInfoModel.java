/*
 * Holds the detail view of a teaching record: the student's avatar, nickname and login name, two
 * study-hour totals, and a list of TeachingCommentModel entries. The strings use plain accessors.
 * The list starts empty, so it can be iterated without a null check.
 */
package com.albetia.drivecoach.model;

import java.util.ArrayList;

/**
 * 教学记录详情
 */
public class TeachingInfoModel {

	private String head_image;
	private String nick_name;
	private String login_name;
	/**
	 * Both hour totals are strings, so comparing or adding them needs parsing first.
	 */
	private String total_study_hour;
	private String coach_study_hour;
	/**
	 * The getter returns this same list instance, so changes made through it change the model.
	 */
	private ArrayList<TeachingCommentModel> coach_comment_info = new ArrayList<TeachingCommentModel>();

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

	public String getLogin_name() {
		return login_name;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	public String getTotal_study_hour() {
		return total_study_hour;
	}

	public void setTotal_study_hour(String total_study_hour) {
		this.total_study_hour = total_study_hour;
	}

	public String getCoach_study_hour() {
		return coach_study_hour;
	}

	public void setCoach_study_hour(String coach_study_hour) {
		this.coach_study_hour = coach_study_hour;
	}

	public ArrayList<TeachingCommentModel> getCoach_comment_info() {
		return coach_comment_info;
	}

	public void setCoach_comment_info(ArrayList<TeachingCommentModel> coach_comment_info) {
		this.coach_comment_info = coach_comment_info;
	}

}
