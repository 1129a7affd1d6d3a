/*
 * Holds one reply to a comment: its id, the post id, the replying user's id and nickname, a second
 * user id and nickname carried as puser_id and pnick_name, and the content. All of these are
 * strings with plain accessors.
 */
package com.albetia.drivecoach.model;

/**
 * 评论的回复
 */
public class TopicReplyCommentModel {

	private String comment_id;
	private String post_id;
	private String user_id;
	private String nick_name;
	/**
	 * puser_id and pnick_name are set independently of user_id and nick_name, and nothing here
	 * checks that either pair is filled in or consistent.
	 */
	private String puser_id;
	private String pnick_name;
	private String content;

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getPost_id() {
		return post_id;
	}

	public void setPost_id(String post_id) {
		this.post_id = post_id;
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

	public String getPuser_id() {
		return puser_id;
	}

	public void setPuser_id(String puser_id) {
		this.puser_id = puser_id;
	}

	public String getPnick_name() {
		return pnick_name;
	}

	public void setPnick_name(String pnick_name) {
		this.pnick_name = pnick_name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
