/*
 * Holds one comment on a teaching session: when it was booked, its start and end times, the
 * subject, the score and the comment id. Every value is a string exactly as set, with no parsing
 * or validation.
 */
package com.albetia.drivecoach.model;

public class TeachingCommentModel {
	// 结束时间
	private String end_time;
	// 开始时间
	private String start_time;
	// 预约日期
	private String appointment_time;
	// 评论科目
	private String car_subject_name;
	// 评分
	private String score_name;
	// 评论id
	private String comment_id;

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	/**
	 * start_time, end_time and appointment_time are independent strings; nothing here checks that
	 * the start comes before the end or that both fall on the appointment date.
	 */
	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getAppointment_time() {
		return appointment_time;
	}

	public void setAppointment_time(String appointment_time) {
		this.appointment_time = appointment_time;
	}

	public String getCar_subject_name() {
		return car_subject_name;
	}

	public void setCar_subject_name(String car_subject_name) {
		this.car_subject_name = car_subject_name;
	}

	/**
	 * The score is kept as text, so any numeric use means parsing it at the call site.
	 */
	public String getScore_name() {
		return score_name;
	}

	public void setScore_name(String score_name) {
		this.score_name = score_name;
	}

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

}
