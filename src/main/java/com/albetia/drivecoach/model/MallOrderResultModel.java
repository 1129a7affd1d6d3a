/*
 * Holds the result of an exchange order as four string fields, each read and written through a
 * plain getter and setter pair with no checks or conversion.
 */
package com.albetia.drivecoach.model;

/**
 * 兑换下单结果
 */
public class MallOrderResultModel {

	private String exchange_record_id;
	private String order_state;
	/**
	 * goods_points is kept as a String, so any arithmetic on it needs parsing first.
	 */
	private String goods_points;
	private String order_sn;

	public String getExchange_record_id() {
		return exchange_record_id;
	}

	public void setExchange_record_id(String exchange_record_id) {
		this.exchange_record_id = exchange_record_id;
	}

	public String getOrder_state() {
		return order_state;
	}

	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}

	public String getGoods_points() {
		return goods_points;
	}

	public void setGoods_points(String goods_points) {
		this.goods_points = goods_points;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

}
