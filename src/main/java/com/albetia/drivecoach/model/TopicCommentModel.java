/*
 * Holds one comment on a topic: its id, the author's id, nickname and image, the content, the
 * time, a praise count and flag, plus a gallery list and a list of replies. Strings use plain
 * getter and setter pairs. Both lists start empty, so they can be walked without null checks. Each
 * getter hands back the live list, so callers adding or removing entries change this model.
 */
package com.albetia.drivecoach.model;

import java.util.ArrayList;

/**
 * 主题评论
 */
public class TopicCommentModel {

	private String comment_id;
	private String user_id;
	private String nick_name;
	private String user_image;
	private String content;
	private String add_time;
	/**
	 * praise_count and is_praise are strings and are not kept in step; setting one leaves the
	 * other as it was.
	 */
	private String praise_count;
	private String is_praise;
	private ArrayList<TopicCommentGalleryModel> comment_gallery = new ArrayList<TopicCommentGalleryModel>();
	/**
	 * Replies are TopicReplyCommentModel entries, and setComment_reply_list replaces the whole
	 * list rather than merging into it.
	 */
	private ArrayList<TopicReplyCommentModel> comment_reply_list = new ArrayList<TopicReplyCommentModel>();

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getPraise_count() {
		return praise_count;
	}

	public void setPraise_count(String praise_count) {
		this.praise_count = praise_count;
	}

	public String getIs_praise() {
		return is_praise;
	}

	public void setIs_praise(String is_praise) {
		this.is_praise = is_praise;
	}

	public ArrayList<TopicCommentGalleryModel> getComment_gallery() {
		return comment_gallery;
	}

	public void setComment_gallery(ArrayList<TopicCommentGalleryModel> comment_gallery) {
		this.comment_gallery = comment_gallery;
	}

	public ArrayList<TopicReplyCommentModel> getComment_reply_list() {
		return comment_reply_list;
	}

	public void setComment_reply_list(ArrayList<TopicReplyCommentModel> comment_reply_list) {
		this.comment_reply_list = comment_reply_list;
	}

}
