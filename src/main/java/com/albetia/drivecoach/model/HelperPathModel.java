/*
 * Holds one string, detail_url, behind a plain getter and setter.
 */
package com.albetia.drivecoach.model;

/**
 * 助手详情地址实体类
 * 
 */
public class HelperPathModel {
	private String detail_url;

	public String getDetail_url() {
		return detail_url;
	}

	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
	}

}
