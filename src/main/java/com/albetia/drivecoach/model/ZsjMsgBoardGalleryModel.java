/*
 * Holds one picture on a message-board post: its own id, the id of the post it belongs to, and
 * three image sizes, served through HHSmallBigImageImp.
 */
package com.albetia.drivecoach.model;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

import java.io.Serializable;

public class ZsjMsgBoardGalleryModel implements Serializable, HHSmallBigImageImp {

	// 图片id
	private String msg_board_gallery_id;
	// 留言id
	private String msg_board_id;
	// 缩略图
	private String thumb_img;
	// 大图
	private String big_img;
	// 原图
	private String source_img;

	public String getMsg_board_gallery_id() {
		return msg_board_gallery_id;
	}

	public void setMsg_board_gallery_id(String msg_board_gallery_id) {
		this.msg_board_gallery_id = msg_board_gallery_id;
	}

	/**
	 * msg_board_id links the picture to its post, so several pictures with different
	 * msg_board_gallery_id values can share one msg_board_id.
	 */
	public String getMsg_board_id() {
		return msg_board_id;
	}

	public void setMsg_board_id(String msg_board_id) {
		this.msg_board_id = msg_board_id;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public String getBig_img() {
		return big_img;
	}

	public void setBig_img(String big_img) {
		this.big_img = big_img;
	}

	public String getSource_img() {
		return source_img;
	}

	public void setSource_img(String source_img) {
		this.source_img = source_img;
	}

	/**
	 * Both getDefaultImage and getBigImage return big_img, so thumb_img and source_img are
	 * reachable only through their own getters.
	 */
	@Override
	public String getDefaultImage() {
		return big_img;
	}

	@Override
	public String getBigImage() {
		return big_img;
	}

}
