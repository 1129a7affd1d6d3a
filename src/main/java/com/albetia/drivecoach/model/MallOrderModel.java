/*
 * Holds thirteen strings for one exchange record: goods name, thumbnail, points, quantity,
 * exchange and delivery types, order state and its label, order number, record id, study hours,
 * refund state and goods id. Each has a plain getter and setter. MallOrderDetailModel repeats all
 * thirteen names, but neither class extends the other, so copying between them is field by field.
 */
package com.albetia.drivecoach.model;

/**
 * 掌上驾校--商城--兑换记录列表界面实体类
 * 
 */
public class MallOrderModel {
	private String point_goods_name;
	private String thumb_img;
	/**
	 * points and buy_num are separate strings. Nothing here multiplies them, so a caller that
	 * wants a total must compute it after parsing both.
	 */
	private String points;
	private String buy_num;
	private String exchange_type;
	/**
	 * Set independently of order_state_str. Changing the state here does not change the shown
	 * label.
	 */
	private String order_state;
	private String order_state_str;
	private String order_sn;
	/**
	 * Held as a string, so identity checks against other records must use equals on the text, not
	 * ==.
	 */
	private String exchange_record_id;
	private String study_hour;
	private String delivery_type;
	/**
	 * Independent of order_state. Both must be read to know whether a record is refunded.
	 */
	private String refund_state;
	private String point_goods_id;

	public String getBuy_num() {
		return buy_num;
	}

	public void setBuy_num(String buy_num) {
		this.buy_num = buy_num;
	}

	public String getExchange_type() {
		return exchange_type;
	}

	public void setExchange_type(String exchange_type) {
		this.exchange_type = exchange_type;
	}

	public String getStudy_hour() {
		return study_hour;
	}

	public void setStudy_hour(String study_hour) {
		this.study_hour = study_hour;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public String getPoint_goods_name() {
		return point_goods_name;
	}

	public void setPoint_goods_name(String point_goods_name) {
		this.point_goods_name = point_goods_name;
	}

	public String getOrder_state_str() {
		return order_state_str;
	}

	public void setOrder_state_str(String order_state_str) {
		this.order_state_str = order_state_str;
	}

	public String getOrder_state() {
		return order_state;
	}

	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getExchange_record_id() {
		return exchange_record_id;
	}

	public void setExchange_record_id(String exchange_record_id) {
		this.exchange_record_id = exchange_record_id;
	}

	public String getDelivery_type() {
		return delivery_type;
	}

	public void setDelivery_type(String delivery_type) {
		this.delivery_type = delivery_type;
	}

	public String getRefund_state() {
		return refund_state;
	}

	public void setRefund_state(String refund_state) {
		this.refund_state = refund_state;
	}

	public String getPoint_goods_id() {
		return point_goods_id;
	}

	public void setPoint_goods_id(String point_goods_id) {
		this.point_goods_id = point_goods_id;
	}

}
