/*
 * Holds a sign flag, a few_days count, a user_points total and a list of PointsModel entries,
 * behind plain accessors.
 */
package com.albetia.drivecoach.model;

import java.util.ArrayList;

/**
 * 我的积分界面实体类
 * 
 */
public class PointsInfoModel {
	private String is_sign;
	private String few_days;
	/**
	 * Stored separately from the list below. Nothing recomputes it from the entries, so the total
	 * and the list can disagree if only one is set.
	 */
	private String user_points;
	/**
	 * Starts empty, so iteration before any setter call does not hit null.
	 */
	private ArrayList<PointsModel> user_points_list = new ArrayList<PointsModel>();

	public String getIs_sign() {
		return is_sign;
	}

	public void setIs_sign(String is_sign) {
		this.is_sign = is_sign;
	}

	public String getFew_days() {
		return few_days;
	}

	public void setFew_days(String few_days) {
		this.few_days = few_days;
	}

	public String getUser_points() {
		return user_points;
	}

	public void setUser_points(String user_points) {
		this.user_points = user_points;
	}

	public ArrayList<PointsModel> getUser_points_list() {
		return user_points_list;
	}

	public void setUser_points_list(ArrayList<PointsModel> user_points_list) {
		this.user_points_list = user_points_list;
	}
}
