/*
 * Describes one teaching record row: user id, avatar, nickname and driving schedule name, each a
 * string behind a plain getter and setter with no checks.
 */
package com.albetia.drivecoach.model;

/**
 * 教学记录
 */
public class TeachingRecordModel {

	/**
	 * user_id is the only identifier kept; the other fields are stored as received and are not
	 * checked.
	 */
	private String user_id;
	private String head_image;
	private String nick_name;
	private String driving_schedule_name;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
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

	public String getDriving_schedule_name() {
		return driving_schedule_name;
	}

	public void setDriving_schedule_name(String driving_schedule_name) {
		this.driving_schedule_name = driving_schedule_name;
	}

}
