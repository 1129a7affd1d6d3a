/*
 * Holds two strings, is_sign and scores, behind plain accessors. is_sign is text, not a boolean,
 * so callers compare its value as a string.
 */
package com.albetia.drivecoach.model;

/**
 * 商城第一页成员用户信息的实体类
 * 
 */
public class MallUserInfoModel {
	private String is_sign;
	private String scores;

	public String getIs_sign() {
		return is_sign;
	}

	public void setIs_sign(String is_sign) {
		this.is_sign = is_sign;
	}

	public String getScores() {
		return scores;
	}

	public void setScores(String scores) {
		this.scores = scores;
	}

}
