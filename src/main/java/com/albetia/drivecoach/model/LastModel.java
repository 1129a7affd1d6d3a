/*
 * Holds seven strings: a coach user id and nick name, three time values, and a driving school id
 * and name. Each has a plain getter and setter. Only isEmpty adds logic, and it reads
 * driving_school_id alone.
 */
package com.albetia.drivecoach.model;

import android.text.TextUtils;

/**
 * 最后一次约哪一个学校和哪一个教练约的车
 * 
 */
public class LastModel {

	private String coach_user_id;
	private String nick_name;
	private String appointment_time;
	private String start_time;
	private String end_time;
	private String driving_school_id;
	private String driving_school_name;

	public String getCoach_user_id() {
		return coach_user_id;
	}

	public void setCoach_user_id(String coach_user_id) {
		this.coach_user_id = coach_user_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getAppointment_time() {
		return appointment_time;
	}

	public void setAppointment_time(String appointment_time) {
		this.appointment_time = appointment_time;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getDriving_school_id() {
		return driving_school_id;
	}

	public void setDriving_school_id(String driving_school_id) {
		this.driving_school_id = driving_school_id;
	}

	public String getDriving_school_name() {
		return driving_school_name;
	}

	public void setDriving_school_name(String driving_school_name) {
		this.driving_school_name = driving_school_name;
	}

	/**
	 * Returns true when driving_school_id is null, has zero length, or is exactly "0"; all other
	 * fields are ignored. For example, "12" gives false and "0" gives true. " 0" gives false
	 * because nothing is trimmed.
	 */
	public boolean isEmpty() {
		return TextUtils.isEmpty(driving_school_id)
				|| "0".equals(driving_school_id);
	}

}
