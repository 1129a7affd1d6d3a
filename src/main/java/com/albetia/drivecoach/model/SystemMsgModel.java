/*
 * Holds one system message: its id, title, content, time added and state, all strings exposed by
 * plain getter and setter pairs.
 */
package com.albetia.drivecoach.model;

/**
 * 系统消息
 */
public class SystemMsgModel {

	private String system_id;
	private String title;
	private String content;
	private String add_time;
	/**
	 * state is a raw string; nothing here turns it into a boolean or restricts its values.
	 */
	private String state;

	public String getSystem_id() {
		return system_id;
	}

	public void setSystem_id(String system_id) {
		this.system_id = system_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

}
