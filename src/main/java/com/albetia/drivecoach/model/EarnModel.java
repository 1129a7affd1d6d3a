/*
 * Pairs one UserEarnInfoModel with a list of AmountWaterModel entries behind plain getters and
 * setters, with no other logic.
 */
package com.albetia.drivecoach.model;

import com.albetia.hhbaseutils.imp.InstanceModel;

import java.util.ArrayList;

/**
 * 收入界面实体类
 * 
 */
public class EarnModel {
	/**
	 * Created eagerly, so getUser_fess_info returns a non-null object until a setter passes null.
	 */
	@InstanceModel
	private UserEarnInfoModel user_fess_info = new UserEarnInfoModel();
	private ArrayList<AmountWaterModel> account_change_list = new ArrayList<AmountWaterModel>();

	public UserEarnInfoModel getUser_fess_info() {
		return user_fess_info;
	}

	public void setUser_fess_info(UserEarnInfoModel user_fess_info) {
		this.user_fess_info = user_fess_info;
	}

	/**
	 * Returns the stored list itself, so adding to it changes this model.
	 */
	public ArrayList<AmountWaterModel> getAccount_change_list() {
		return account_change_list;
	}

	public void setAccount_change_list(
			ArrayList<AmountWaterModel> account_change_list) {
		this.account_change_list = account_change_list;
	}

}
