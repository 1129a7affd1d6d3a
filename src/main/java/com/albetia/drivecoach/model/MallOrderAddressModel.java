/*
 * Holds only the consignee name, address text and phone of an order; unlike the address add and
 * edit calls, it has no province, city or district ids.
 */
package com.albetia.drivecoach.model;

/**
 * 订单收货地址
 */
public class MallOrderAddressModel {

	private String consignee;
	private String address;
	private String telphone;

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

}
