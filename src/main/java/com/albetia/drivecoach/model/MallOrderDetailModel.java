/*
 * Holds one exchange order. It has every field MallOrderModel has, under the same names, plus add
 * time, logistics company and number, goods points, a delivery address object, and two amount
 * strings. Each field has a plain getter and setter and no cross-field logic. The class does not
 * implement Serializable, unlike MallGoodsDetailModel, so Java serialization of an instance fails
 * with NotSerializableException.
 */
package com.albetia.drivecoach.model;

import com.albetia.hhbaseutils.imp.InstanceModel;

/**
 * 订单详情实体类
 * 
 */
public class MallOrderDetailModel {

	private String add_time;
	private String logistics_company;
	private String logistics_sn;
	private String point_goods_name;
	private String thumb_img;
	/**
	 * points and goods_points are separate values. Nothing here derives one from the other or from
	 * buy_num, so a caller that shows a total must take whichever the data supplies.
	 */
	private String points;
	private String goods_points;
	private String buy_num;
	private String exchange_type;
	/**
	 * order_state and order_state_str are set independently. Nothing keeps the text label in step
	 * with the state value, so updating one leaves the other unchanged.
	 */
	private String order_state;
	private String order_state_str;
	private String order_sn;
	private String exchange_record_id;
	/**
	 * Created eagerly, so getExchange_address_info is non-null until a setter passes null, even
	 * for orders with no address data.
	 */
	@InstanceModel
	private MallOrderAddressModel exchange_address_info = new MallOrderAddressModel();
	private String delivery_type;
	/**
	 * Kept apart from order_state. Reading the order's status means checking both fields, because
	 * neither is derived from the other.
	 */
	private String refund_state;
	private String point_goods_id;
	private String study_hour;

	/**
	 * Money amounts are held as text. Any sum or comparison needs parsing, with null and decimal
	 * strings handled by the caller.
	 */
	private String online_amount;
	private String user_fee_amount;

	public String getBuy_num() {
		return buy_num;
	}

	public void setBuy_num(String buy_num) {
		this.buy_num = buy_num;
	}

	public String getGoods_points() {
		return goods_points;
	}

	public void setGoods_points(String goods_points) {
		this.goods_points = goods_points;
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

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getExchange_type() {
		return exchange_type;
	}

	public void setExchange_type(String exchange_type) {
		this.exchange_type = exchange_type;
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

	public String getLogistics_company() {
		return logistics_company;
	}

	public void setLogistics_company(String logistics_company) {
		this.logistics_company = logistics_company;
	}

	public String getLogistics_sn() {
		return logistics_sn;
	}

	public void setLogistics_sn(String logistics_sn) {
		this.logistics_sn = logistics_sn;
	}

	public MallOrderAddressModel getExchange_address_info() {
		return exchange_address_info;
	}

	public void setExchange_address_info(
			MallOrderAddressModel exchange_address_info) {
		this.exchange_address_info = exchange_address_info;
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

	public String getOnline_amount() {
		return online_amount;
	}

	public void setOnline_amount(String online_amount) {
		this.online_amount = online_amount;
	}

	public String getUser_fee_amount() {
		return user_fee_amount;
	}

	public void setUser_fee_amount(String user_fee_amount) {
		this.user_fee_amount = user_fee_amount;
	}

}
