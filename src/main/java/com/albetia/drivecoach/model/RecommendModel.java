/*
 * Describes one recommended user with avatar, nickname, login name and study state, each a string
 * behind a plain getter and setter.
 */
package com.albetia.drivecoach.model;

/**
 * 我的推荐
 */
public class RecommendModel {

	private String head_image;
	private String nick_name;
	private String login_name;
	/**
	 * study_state is stored as given, with no mapping to a label and no check of its range.
	 */
	private String study_state;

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

	public String getStudy_state() {
		return study_state;
	}

	public void setStudy_state(String study_state) {
		this.study_state = study_state;
	}

}
