/*
 * Holds one topic as shown at the top of its detail page: the author's id, nickname and avatar,
 * the category, title, content and publish time, counters, the current user's praise and collect
 * flags, a share link and the attached pictures. Every scalar is a string exactly as set, with no
 * parsing. Only the gallery list gets a default, created empty in the constructor.
 */
package com.albetia.drivecoach.model;

import java.util.ArrayList;

public class TopicInfoModel {
	// 头像
	private String user_image;
	// 昵称
	private String nick_name;
	// 评论数量
	private String comment_count;
	// 标题
	private String topic_title;
	// 主题编号
	private String topic_id;
	// 用户编号
	private String user_id;
	// 话题标识
	private String topic_class_id;
	// 话题名称
	private String topic_class_name;
	// 发表时间
	private String publish_time;
	// 主题内容
	private String topic_content;
	// 主题赞数
	private String praise_count;
	// 是否赞过
	private String is_praise;
	// 是否收藏
	private String is_collect;
	// 分享链接
	private String topic_share_url;
	// 主题图片
	private ArrayList<TopicGalleryModel> topic_gallery;

	/**
	 * Starting with an empty gallery means getTopic_gallery returns an empty list, not null, for a
	 * topic without pictures.
	 */
	public TopicInfoModel() {
		super();
		topic_gallery =new ArrayList<TopicGalleryModel>();
	}

	public String getTopic_content() {
		return topic_content;
	}

	public void setTopic_content(String topic_content) {
		this.topic_content = topic_content;
	}

	/**
	 * is_collect and is_praise are flags kept as strings; nothing here defines which values mean
	 * yes, so callers compare against whatever form the data uses.
	 */
	public String getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}

	public String getIs_praise() {
		return is_praise;
	}

	public void setIs_praise(String is_praise) {
		this.is_praise = is_praise;
	}

	/**
	 * praise_count and comment_count are strings, so changing a count locally means parsing it,
	 * adjusting it and writing the string back.
	 */
	public String getPraise_count() {
		return praise_count;
	}

	public void setPraise_count(String praise_count) {
		this.praise_count = praise_count;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getTopic_class_name() {
		return topic_class_name;
	}

	public void setTopic_class_name(String topic_class_name) {
		this.topic_class_name = topic_class_name;
	}

	public String getTopic_class_id() {
		return topic_class_id;
	}

	public void setTopic_class_id(String topic_class_id) {
		this.topic_class_id = topic_class_id;
	}

	public String getTopic_title() {
		return topic_title;
	}

	public void setTopic_title(String topic_title) {
		this.topic_title = topic_title;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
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

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	/**
	 * The share link is stored as given and is not built from topic_id.
	 */
	public String getTopic_share_url() {
		return topic_share_url;
	}

	public void setTopic_share_url(String topic_share_url) {
		this.topic_share_url = topic_share_url;
	}

	/**
	 * Returns the list itself rather than a copy, so adding or removing pictures through it
	 * changes this model.
	 */
	public ArrayList<TopicGalleryModel> getTopic_gallery() {
		return topic_gallery;
	}

	/**
	 * Replaces the whole list; passing null undoes the empty default from the constructor.
	 */
	public void setTopic_gallery(ArrayList<TopicGalleryModel> topic_gallery) {
		this.topic_gallery = topic_gallery;
	}

}
