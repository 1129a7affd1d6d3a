/*
 * Holds the details of one booking order: the student's identity, order state, timing, learning
 * time, a comment count with its comment list, and a nested LastModel. Scalar values are plain
 * strings with getter and setter pairs. The two object fields start non-null, so readers can
 * iterate or read them at once without a null check until a setter replaces them.
 */
package com.albetia.drivecoach.model;

import com.albetia.hhbaseutils.imp.InstanceModel;

import java.util.ArrayList;

/**
 * 预约订单详情
 */
public class OrderDetailModel {

	private String user_id;
	private String nick_name;
	private String login_name;
	private String head_image;
	private String order_state;
	private String order_state_name;
	private String appointment_time;
	private String start_time;
	private String end_time;
	private String learning_time;
	/**
	 * comment_count is a separate string and is not derived from comment_list.size(), so the two
	 * can differ.
	 */
	private String comment_count;
	/**
	 * Starts as an empty list. The getter returns this same list, so callers adding to it change
	 * the model, and setComment_list(null) would make the getter return null.
	 */
	private ArrayList<UserCommentModel> comment_list = new ArrayList<UserCommentModel>();
	@InstanceModel
	private LastModel last_order_info = new LastModel();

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

	public String getLogin_name() {
		return login_name;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	public String getHead_image() {
		return head_image;
	}

	public void setHead_image(String head_image) {
		this.head_image = head_image;
	}

	public String getOrder_state() {
		return order_state;
	}

	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}

	public String getOrder_state_name() {
		return order_state_name;
	}

	public void setOrder_state_name(String order_state_name) {
		this.order_state_name = order_state_name;
	}

	public String getAppointment_time() {
		return appointment_time;
	}

	public void setAppointment_time(String appointment_time) {
		this.appointment_time = appointment_time;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getLearning_time() {
		return learning_time;
	}

	public void setLearning_time(String learning_time) {
		this.learning_time = learning_time;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public ArrayList<UserCommentModel> getComment_list() {
		return comment_list;
	}

	public void setComment_list(ArrayList<UserCommentModel> comment_list) {
		this.comment_list = comment_list;
	}

	public LastModel getLast_order_info() {
		return last_order_info;
	}

	public void setLast_order_info(LastModel last_order_info) {
		this.last_order_info = last_order_info;
	}

}
