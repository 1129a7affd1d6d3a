/*
 * Holds an info_count string plus two lists, CommentAdModel adverts and MainItemModel ranking
 * entries, behind plain accessors.
 */
package com.albetia.drivecoach.model;

import java.util.ArrayList;

/**
 * 首页实体类
 * 
 */
public class MainModel {
	private String info_count;
	/**
	 * Both lists start empty rather than null, so callers can iterate them before any setter runs.
	 * A setter may still store null.
	 */
	private ArrayList<CommentAdModel> advert_list = new ArrayList<CommentAdModel>();
	private ArrayList<MainItemModel> ranking_list = new ArrayList<MainItemModel>();

	public String getInfo_count() {
		return info_count;
	}

	public void setInfo_count(String info_count) {
		this.info_count = info_count;
	}

	public ArrayList<CommentAdModel> getAdvert_list() {
		return advert_list;
	}

	public void setAdvert_list(ArrayList<CommentAdModel> advert_list) {
		this.advert_list = advert_list;
	}

	public ArrayList<MainItemModel> getRanking_list() {
		return ranking_list;
	}

	public void setRanking_list(ArrayList<MainItemModel> ranking_list) {
		this.ranking_list = ranking_list;
	}

}
