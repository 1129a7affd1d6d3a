/*
 * Bundles a third-party login result (openId, avatar, nickname and a LoginType) with plain
 * accessors. It is Serializable, which works only if LoginType is serializable as well.
 */
package com.albetia.drivecoach.model;

import java.io.Serializable;

/**
 * 第三方登录信息
 */
public class ParmInfo implements Serializable {

	private String openId;
	private String avatar;
	private String nickName;
	/**
	 * No serialVersionUID is declared, so adding or removing fields changes the one Java derives.
	 */
	private LoginType type;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public LoginType getType() {
		return type;
	}

	public void setType(LoginType type) {
		this.type = type;
	}

}
