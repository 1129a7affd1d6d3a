/*
 * Holds one picture of a topic in three sizes plus its gallery id and serves it through
 * HHSmallBigImageImp. The thumbnail is the default image and the source image is the large one,
 * while topic_big_img is reachable only through its own getter.
 */
package com.albetia.drivecoach.model;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

import java.io.Serializable;

public class TopicGalleryModel implements Serializable, HHSmallBigImageImp {

	// 主题图片id
	private String gallery_id;
	// 缩略图
	private String topic_thumb_img;
	// 大图片
	private String topic_big_img;
	// 原图
	private String topic_source_img;

	public String getGallery_id() {
		return gallery_id;
	}

	public void setGallery_id(String gallery_id) {
		this.gallery_id = gallery_id;
	}

	public String getTopic_thumb_img() {
		return topic_thumb_img;
	}

	public void setTopic_thumb_img(String topic_thumb_img) {
		this.topic_thumb_img = topic_thumb_img;
	}

	public String getTopic_big_img() {
		return topic_big_img;
	}

	public void setTopic_big_img(String topic_big_img) {
		this.topic_big_img = topic_big_img;
	}

	public String getTopic_source_img() {
		return topic_source_img;
	}

	public void setTopic_source_img(String topic_source_img) {
		this.topic_source_img = topic_source_img;
	}

	/**
	 * Returns the thumbnail, so an unset topic_thumb_img makes the default image null.
	 */
	@Override
	public String getDefaultImage() {
		return topic_thumb_img;
	}

	/**
	 * Returns topic_source_img rather than topic_big_img, so the large view uses the source
	 * picture.
	 */
	@Override
	public String getBigImage() {
		return topic_source_img;
	}

	/**
	 * 空参构造器
	 */
	public TopicGalleryModel() {
		super();
	}

	/**
	 * 全参构造器
	 */
	public TopicGalleryModel(String topic_big_img, String topic_source_img, String topic_thumb_img, String gallery_id) {
		super();
		this.topic_big_img = topic_big_img;
		this.topic_source_img = topic_source_img;
		this.topic_thumb_img = topic_thumb_img;
		this.gallery_id = gallery_id;
	}

}
