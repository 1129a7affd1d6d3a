/*
 * Holds one user_fees string behind a plain getter and setter.
 */
package com.albetia.drivecoach.model;

public class UserEarnInfoModel {

	private String user_fees;

	public String getUser_fees() {
		return user_fees;
	}

	public void setUser_fees(String user_fees) {
		this.user_fees = user_fees;
	}
}
