/*
 * Holds twelve strings for one user profile: ids, login and nick names, head image and QR code
 * addresses, car type, subject type, driving school, and teaching age. Each has a plain getter and
 * setter with no checks. Several values come as an id or code paired with a display text, and each
 * half of a pair is stored separately.
 */
package com.albetia.drivecoach.model;

/**
 * 我的设置实体类
 * 
 */
public class MyInformationModel {

	private String user_id;
	private String head_image;
	private String login_name;
	private String nick_name;
	private String qr_code_url;
	/**
	 * car_type_id and car_type_name are separate fields. Setting one never updates the other, so a
	 * caller changing the type must set both.
	 */
	private String car_type_id;
	/**
	 * car_subject_type holds the code and car_subject_type_str its text. Both must be set together
	 * to stay consistent.
	 */
	private String car_subject_type;
	/**
	 * No emptiness test exists here. LastModel.isEmpty treats "0" as no school, but this class
	 * leaves that check to its callers, so they must test the raw id themselves.
	 */
	private String driving_school_id;
	private String car_subject_type_str;
	private String driving_school_name;
	private String car_type_name;
	private String educate_age;

	public String getEducate_age() {
		return educate_age;
	}

	public void setEducate_age(String educate_age) {
		this.educate_age = educate_age;
	}

	public String getLogin_name() {
		return login_name;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	public String getDriving_school_name() {
		return driving_school_name;
	}

	public void setDriving_school_name(String driving_school_name) {
		this.driving_school_name = driving_school_name;
	}

	public String getCar_type_name() {
		return car_type_name;
	}

	public void setCar_type_name(String car_type_name) {
		this.car_type_name = car_type_name;
	}

	public String getCar_subject_type_str() {
		return car_subject_type_str;
	}

	public void setCar_subject_type_str(String car_subject_type_str) {
		this.car_subject_type_str = car_subject_type_str;
	}

	public String getDriving_school_id() {
		return driving_school_id;
	}

	public void setDriving_school_id(String driving_school_id) {
		this.driving_school_id = driving_school_id;
	}

	public String getCar_subject_type() {
		return car_subject_type;
	}

	public void setCar_subject_type(String car_subject_type) {
		this.car_subject_type = car_subject_type;
	}

	public String getCar_type_id() {
		return car_type_id;
	}

	public void setCar_type_id(String car_type_id) {
		this.car_type_id = car_type_id;
	}

	public String getQr_code_url() {
		return qr_code_url;
	}

	public void setQr_code_url(String qr_code_url) {
		this.qr_code_url = qr_code_url;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getHead_image() {
		return head_image;
	}

	public void setHead_image(String head_image) {
		this.head_image = head_image;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}
