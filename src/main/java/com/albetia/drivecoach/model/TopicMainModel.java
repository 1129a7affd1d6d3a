/*
 * Holds the Q&A home screen data: a list of advertisement entries and a list of topic categories.
 * The constructor creates both lists empty, so the getters return non-null lists until a setter
 * puts in another value.
 */
package com.albetia.drivecoach.model;

import java.util.ArrayList;

/**
 * 问问首页Model
 */
public class TopicMainModel {
	// 广告图片
	private ArrayList<CommentAdModel> advert_list;
	// 话题列表
	private ArrayList<TopicClazzModel> topic_class_list;

	/**
	 * The empty defaults let a screen with no ads or no categories loop over the lists without
	 * null checks.
	 */
	public TopicMainModel() {
		advert_list = new ArrayList<CommentAdModel>();
		topic_class_list = new ArrayList<TopicClazzModel>();
	}

	public ArrayList<CommentAdModel> getAdvert_list() {
		return advert_list;
	}

	public void setAdvert_list(ArrayList<CommentAdModel> advert_list) {
		this.advert_list = advert_list;
	}

	public ArrayList<TopicClazzModel> getTopic_class_list() {
		return topic_class_list;
	}

	public void setTopic_class_list(ArrayList<TopicClazzModel> topic_class_list) {
		this.topic_class_list = topic_class_list;
	}
}
