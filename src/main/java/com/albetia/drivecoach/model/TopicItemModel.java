/*
 * Holds one topic: id, title, content, the author's nickname and image, publish time, three
 * counters and a gallery list. Strings use plain accessors. The counters are strings too, so they
 * need parsing for any arithmetic. The gallery starts as an empty list, so it can be iterated
 * without a null check.
 */
package com.albetia.drivecoach.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 主题
 */
public class TopicItemModel implements Serializable {

	/**
	 * The class is Serializable, and writing an instance succeeds only if TopicGalleryModel is
	 * serializable too. No serialVersionUID is declared, so adding or removing fields changes the
	 * one Java derives.
	 */
	private String topic_id;
	private String topic_title;
	private String topic_content;
	private String nick_name;
	private String user_image;
	private String publish_time;
	private String visit_count;
	private String praise_count;
	private String comment_count;
	/**
	 * The getter returns this same list, and setTopic_gallery replaces it outright.
	 */
	private ArrayList<TopicGalleryModel> topic_gallery = new ArrayList<TopicGalleryModel>();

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

	public String getTopic_content() {
		return topic_content;
	}

	public void setTopic_content(String topic_content) {
		this.topic_content = topic_content;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getUser_image() {
		return user_image;
	}

	public void setUser_image(String user_image) {
		this.user_image = user_image;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getVisit_count() {
		return visit_count;
	}

	public void setVisit_count(String visit_count) {
		this.visit_count = visit_count;
	}

	public String getPraise_count() {
		return praise_count;
	}

	public void setPraise_count(String praise_count) {
		this.praise_count = praise_count;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public ArrayList<TopicGalleryModel> getTopic_gallery() {
		return topic_gallery;
	}

	public void setTopic_gallery(ArrayList<TopicGalleryModel> topic_gallery) {
		this.topic_gallery = topic_gallery;
	}

}
