/*
 * Holds one saved login entry: a record id, the avatar, the nick name, the user id, the login name
 * and the password field, all strings.
 */
package com.albetia.drivecoach.model;

/**
 * 登录历史记录
 */
public class LoginAccountNoteModel {

	private String id;
	private String head_image;
	private String nick_name;
	private String user_id;
	private String login_name;
	private String login_psw;

	/**
	 * Leaves every field null so that it can be filled through the setters.
	 */
	public LoginAccountNoteModel() {
		super();
	}

	/**
	 * Assigns every field from positional string arguments, so swapping two of them, such as
	 * nick_name and user_id, still compiles and goes unnoticed.
	 */
	public LoginAccountNoteModel(String id, String head_image, String nick_name, String user_id, String login_name,
			String login_psw) {
		super();
		this.id = id;
		this.head_image = head_image;
		this.nick_name = nick_name;
		this.user_id = user_id;
		this.login_name = login_name;
		this.login_psw = login_psw;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getLogin_name() {
		return login_name;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	public String getLogin_psw() {
		return login_psw;
	}

	public void setLogin_psw(String login_psw) {
		this.login_psw = login_psw;
	}

}
