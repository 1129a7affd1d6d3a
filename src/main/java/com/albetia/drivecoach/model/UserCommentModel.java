/*
 * Holds one comment left on a coach: the commenter's nickname and avatar, a user id, the comment
 * id, the time it was added, the subject, the score and the text. Every value is a string stored
 * exactly as set.
 */
package com.albetia.drivecoach.model;

public class UserCommentModel {

	// 昵称
	private String nick_name;
	// 头像
	private String head_image;
	// 用户编号
	private String coach_user_id;
	// 评论编号
	private String comment_id;
	// 添加时间
	private String add_time;
	// 科目名称
	private String car_subject_name;
	// 评分
	private String score;
	// 评论内容
	private String comment_content;

	public String getComment_content() {
		return comment_content;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}

	/**
	 * The score is text, so computing averages or drawing a rating means parsing it, and an unset
	 * score is null.
	 */
	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getCar_subject_name() {
		return car_subject_name;
	}

	public void setCar_subject_name(String car_subject_name) {
		this.car_subject_name = car_subject_name;
	}

	/**
	 * add_time is a plain string, so any sorting by time needs parsing outside this class.
	 */
	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	/**
	 * coach_user_id and comment_id are separate ids: one for a user, one for the comment record.
	 */
	public String getCoach_user_id() {
		return coach_user_id;
	}

	public void setCoach_user_id(String coach_user_id) {
		this.coach_user_id = coach_user_id;
	}

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getHead_image() {
		return head_image;
	}

	public void setHead_image(String head_image) {
		this.head_image = head_image;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

}
