/*
 * Holds ten strings describing one goods item plus a list of MallGoodsGalleryModel images, behind
 * plain getters and setters. It implements Serializable, so an instance can be written with Java
 * serialization. Because no serialVersionUID is declared, the runtime derives one from the class
 * shape, and adding or removing a field changes it. Copies written before such a change then fail
 * to read back with InvalidClassException.
 */
package com.albetia.drivecoach.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品详情界面实体类
 * 
 */
public class MallGoodsDetailModel implements Serializable{

	private String study_hour;
	private String point_goods_name;
	/**
	 * Points, sale count and study hours are kept as text. Any arithmetic on them needs parsing
	 * and a plan for null or non-numeric values.
	 */
	private String points;
	private String exchange_process;
	private String exchange_type;
	private String delivery_type;
	private String sale_num;
	private String point_goods_id;
	private String thumb_img;
	private String link_url;
	/**
	 * Starts empty rather than null. Java serialization writes each element, so a non-empty list
	 * needs MallGoodsGalleryModel to be serializable, otherwise writing throws
	 * NotSerializableException.
	 */
	private ArrayList<MallGoodsGalleryModel> goods_gallery_list = new ArrayList<MallGoodsGalleryModel>();

	public String getStudy_hour() {
		return study_hour;
	}
	public void setStudy_hour(String study_hour) {
		this.study_hour = study_hour;
	}
	public String getExchange_process() {
		return exchange_process;
	}
	public void setExchange_process(String exchange_process) {
		this.exchange_process = exchange_process;
	}
	public String getExchange_type() {
		return exchange_type;
	}
	public void setExchange_type(String exchange_type) {
		this.exchange_type = exchange_type;
	}
	public String getDelivery_type() {
		return delivery_type;
	}
	public void setDelivery_type(String delivery_type) {
		this.delivery_type = delivery_type;
	}
	public String getSale_num() {
		return sale_num;
	}
	public void setSale_num(String sale_num) {
		this.sale_num = sale_num;
	}
	public String getPoints() {
		return points;
	}
	public void setPoints(String points) {
		this.points = points;
	}
	public String getPoint_goods_name() {
		return point_goods_name;
	}
	public void setPoint_goods_name(String point_goods_name) {
		this.point_goods_name = point_goods_name;
	}
	public String getPoint_goods_id() {
		return point_goods_id;
	}
	public void setPoint_goods_id(String point_goods_id) {
		this.point_goods_id = point_goods_id;
	}
	public String getThumb_img() {
		return thumb_img;
	}
	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}
	public String getLink_url() {
		return link_url;
	}
	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}
	public ArrayList<MallGoodsGalleryModel> getGoods_gallery_list() {
		return goods_gallery_list;
	}
	public void setGoods_gallery_list(
			ArrayList<MallGoodsGalleryModel> goods_gallery_list) {
		this.goods_gallery_list = goods_gallery_list;
	}

}
