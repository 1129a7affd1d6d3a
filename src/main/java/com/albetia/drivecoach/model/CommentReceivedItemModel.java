/*
 * Mutable holder for one received review: the reviewer's nick name and avatar field, the time it
 * was added, the text, and an average score. Every field is a plain string, including avg_score
 * and add_time, so any number or date handling falls to the code that reads them.
 */
package com.albetia.drivecoach.model;

/**
 * 收到的评价
 */
public class CommentReceivedItemModel {

	private String nick_name;
	private String head_imsge;
	private String add_time;
	private String comment_content;
	private String avg_score;

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getHead_imsge() {
		return head_imsge;
	}

	public void setHead_imsge(String head_imsge) {
		this.head_imsge = head_imsge;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getComment_content() {
		return comment_content;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}

	public String getAvg_score() {
		return avg_score;
	}

	public void setAvg_score(String avg_score) {
		this.avg_score = avg_score;
	}

}
