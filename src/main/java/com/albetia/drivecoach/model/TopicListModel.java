/*
 * Holds one topic category's list page: a header block for the category, a list of hot topics and
 * a list of ordinary topics. The constructor creates both lists empty, so they are non-null until
 * a setter replaces them.
 */
package com.albetia.drivecoach.model;

import com.albetia.hhbaseutils.imp.InstanceModel;

import java.util.ArrayList;

public class TopicListModel {
	// 顶部信息
	@InstanceModel
	private TopicListTopModel topic_class_info;
	// 热门主题
	private ArrayList<TopicHotItemModel> top_topic_list;

	//普通主题
	private ArrayList<TopicItemModel> topic_list;

	/**
	 * topic_class_info is not created here, so getTopic_class_info returns null until it is set,
	 * unlike the two lists.
	 */
	public TopicListModel() {
		super();
		top_topic_list =new ArrayList<TopicHotItemModel>();
		topic_list =new ArrayList<TopicItemModel>();

	}

	public TopicListTopModel getTopic_class_info() {
		return topic_class_info;
	}

	public void setTopic_class_info(TopicListTopModel topic_class_info) {
		this.topic_class_info = topic_class_info;
	}

	/**
	 * Hot topics and ordinary topics are kept in separate lists of different types,
	 * TopicHotItemModel and TopicItemModel.
	 */
	public ArrayList<TopicHotItemModel> getTop_topic_list() {
		return top_topic_list;
	}

	public void setTop_topic_list(ArrayList<TopicHotItemModel> top_topic_list) {
		this.top_topic_list = top_topic_list;
	}

	public ArrayList<TopicItemModel> getTopic_list() {
		return topic_list;
	}

	public void setTopic_list(ArrayList<TopicItemModel> topic_list) {
		this.topic_list = topic_list;
	}
}
