/*
 * Holds the user fields returned by a login: id, nick name, avatar, an audit flag and a reason for
 * not passing. All are strings stored as set, and this class does not read or interpret is_audit.
 */
package com.albetia.drivecoach.model;

/**
 * 登录返回的用户信息
 */
public class LoginModel {

	private String user_id;
	private String nick_name;
	private String head_image;
	private String is_audit;
	private String no_pass_reason;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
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

	public String getIs_audit() {
		return is_audit;
	}

	public void setIs_audit(String is_audit) {
		this.is_audit = is_audit;
	}

	public String getNo_pass_reason() {
		return no_pass_reason;
	}

	public void setNo_pass_reason(String no_pass_reason) {
		this.no_pass_reason = no_pass_reason;
	}

}
