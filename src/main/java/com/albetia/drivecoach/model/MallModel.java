/*
 * Holds a MallUserInfoModel and two lists, CommentAdModel adverts and MallGoodsModel goods, behind
 * plain accessors.
 */
package com.albetia.drivecoach.model;

import com.albetia.hhbaseutils.imp.InstanceModel;

import java.util.ArrayList;

/**
 * 商城第一页实体类
 * 
 */
public class MallModel {
	/**
	 * Unlike the lists below, this field has no initialiser, so getUser_info returns null until
	 * something sets it.
	 */
	@InstanceModel
	private MallUserInfoModel user_info;
	/**
	 * Both lists start empty, so iteration before any setter call is safe from null.
	 */
	private ArrayList<CommentAdModel> advert_list = new ArrayList<CommentAdModel>();
	private ArrayList<MallGoodsModel> point_goods_list = new ArrayList<MallGoodsModel>();

	public MallUserInfoModel getUser_info() {
		return user_info;
	}

	public void setUser_info(MallUserInfoModel user_info) {
		this.user_info = user_info;
	}

	public ArrayList<CommentAdModel> getAdvert_list() {
		return advert_list;
	}

	public void setAdvert_list(ArrayList<CommentAdModel> advert_list) {
		this.advert_list = advert_list;
	}

	public ArrayList<MallGoodsModel> getPoint_goods_list() {
		return point_goods_list;
	}

	public void setPoint_goods_list(ArrayList<MallGoodsModel> point_goods_list) {
		this.point_goods_list = point_goods_list;
	}

}
