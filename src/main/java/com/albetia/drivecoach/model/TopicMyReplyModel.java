/*
 * Holds one of the user's replies together with data on the topic it belongs to. The fields are
 * comment id, topic id, user id and image, commenter nickname, content, praise flag, publish time,
 * publisher name, title, thumbnail, and a list of nested replies. All scalar fields are strings
 * behind plain accessors.
 */
package com.albetia.drivecoach.model;

import java.util.ArrayList;

/**
 * 我的回复
 */
public class TopicMyReplyModel {

	private String comment_id;
	private String topic_id;
	private String user_id;
	private String user_image;
	private String comment_nick_name;
	private String content;
	/**
	 * is_praise is a raw string flag, not a boolean.
	 */
	private String is_praise;
	private String publish_time;
	/**
	 * publish_user_name, title and thumb_img sit beside the comment fields, but nothing links them
	 * to topic_id; each one is set on its own.
	 */
	private String publish_user_name;
	private String title;
	private String thumb_img;
	/**
	 * Starts as an empty list of TopicReplyCommentModel, so it can be iterated at once. The getter
	 * returns the live list, and the setter swaps in whatever list it is given, null included.
	 */
	private ArrayList<TopicReplyCommentModel> comment_list = new ArrayList<TopicReplyCommentModel>();

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_image() {
		return user_image;
	}

	public void setUser_image(String user_image) {
		this.user_image = user_image;
	}

	public String getComment_nick_name() {
		return comment_nick_name;
	}

	public void setComment_nick_name(String comment_nick_name) {
		this.comment_nick_name = comment_nick_name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIs_praise() {
		return is_praise;
	}

	public void setIs_praise(String is_praise) {
		this.is_praise = is_praise;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getPublish_user_name() {
		return publish_user_name;
	}

	public void setPublish_user_name(String publish_user_name) {
		this.publish_user_name = publish_user_name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public ArrayList<TopicReplyCommentModel> getComment_list() {
		return comment_list;
	}

	public void setComment_list(ArrayList<TopicReplyCommentModel> comment_list) {
		this.comment_list = comment_list;
	}

}
