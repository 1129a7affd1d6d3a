/*
 * Holds one message-board entry: the message, the reply, the time added and a list of gallery
 * items, with plain getter and setter pairs. The list starts empty, so it can be iterated without
 * a null check.
 */
package com.albetia.drivecoach.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 留言
 */
public class ZsjMsgBoardModel implements Serializable {

	private String msg_content;
	private String reply_content;
	private String add_time;
	/**
	 * Serializing an instance requires ZsjMsgBoardGalleryModel to be serializable as well.
	 */
	private ArrayList<ZsjMsgBoardGalleryModel> gallery_list = new ArrayList<ZsjMsgBoardGalleryModel>();

	public String getMsg_content() {
		return msg_content;
	}

	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}

	public String getReply_content() {
		return reply_content;
	}

	public void setReply_content(String reply_content) {
		this.reply_content = reply_content;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public ArrayList<ZsjMsgBoardGalleryModel> getGallery_list() {
		return gallery_list;
	}

	public void setGallery_list(ArrayList<ZsjMsgBoardGalleryModel> gallery_list) {
		this.gallery_list = gallery_list;
	}

}
