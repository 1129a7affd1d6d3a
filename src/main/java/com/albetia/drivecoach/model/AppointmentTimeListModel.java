/*
 * Holds one bookable time slot, with an id and its start and end times, all as strings stored as
 * set; it does no parsing and no check that the start comes before the end.
 */
package com.albetia.drivecoach.model;

/**
 * 可预约时间段
 */
public class AppointmentTimeListModel {

	private String time_seting_id;
	private String start_time;
	private String end_time;

	public String getTime_seting_id() {
		return time_seting_id;
	}

	public void setTime_seting_id(String time_seting_id) {
		this.time_seting_id = time_seting_id;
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
