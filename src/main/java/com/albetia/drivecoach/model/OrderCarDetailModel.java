/*
 * Carries one booking order as nine string fields with plain getter and setter pairs. Nothing is
 * validated, converted or defaulted, so every field stays null until its setter is called.
 */
package com.albetia.drivecoach.model;

/**
 * 预约订单
 */
public class OrderCarDetailModel {

	private String order_id;
	private String order_sn;
	/**
	 * order_state holds a raw state value and order_state_name holds a separate text for it. The
	 * class does not keep the two in step, so setting one leaves the other unchanged.
	 */
	private String order_state;
	private String order_state_name;
	private String head_image;
	private String nick_name;
	/**
	 * The three time fields are plain strings with no parsing or ordering checks.
	 */
	private String appointment_time;
	private String start_time;
	private String end_time;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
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

}
