/*
 * Bundles one topic's main info with its list of comments for the topic detail screen. The
 * constructor creates an empty TopicInfoModel and an empty list, so both getters return non-null
 * objects until a setter replaces them.
 */
package com.albetia.drivecoach.model;

import com.albetia.hhbaseutils.imp.InstanceModel;

import java.util.ArrayList;

public class TopicDetailModel {
	// 主题信息
	@InstanceModel
	private TopicInfoModel topic_info;
	// 评论列表
	private ArrayList<TopicCommentModel> topic_comment_list;

	/**
	 * With these defaults, a detail that never gets a topic_info or comment list still gives an
	 * empty topic and zero comments instead of null.
	 */
	public TopicDetailModel() {
		super();
		topic_info = new TopicInfoModel();
		topic_comment_list =new ArrayList<TopicCommentModel>();
	}

	public TopicInfoModel getTopic_info() {
		return topic_info;
	}

	public void setTopic_info(TopicInfoModel topic_info) {
		this.topic_info = topic_info;
	}

	public ArrayList<TopicCommentModel> getTopic_comment_list() {
		return topic_comment_list;
	}

	public void setTopic_comment_list(ArrayList<TopicCommentModel> topic_comment_list) {
		this.topic_comment_list = topic_comment_list;
	}

}
