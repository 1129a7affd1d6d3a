/*
 * Holds a pinned topic's id and title as two strings with plain getter and setter pairs, and
 * nothing more.
 */
package com.albetia.drivecoach.model;

/**
 * 置顶主题
 */
public class TopicHotItemModel {

	private String topic_id;
	private String topic_title;

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	public String getTopic_title() {
		return topic_title;
	}

	public void setTopic_title(String topic_title) {
		this.topic_title = topic_title;
	}

}
