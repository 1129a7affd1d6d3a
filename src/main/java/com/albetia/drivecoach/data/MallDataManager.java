package com.albetia.drivecoach.data;

import com.albetia.hhbaseutils.HHWebDataUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 积分商城、收货地址、支付
 */
public class MallDataManager {
	/**
	 * 接口地址前缀
	 */
	private static final String URL = "http://api.service.example/";

	/**
	 * 商城首页
	 * 
	 * @param page
	 * @param user_id
	 * @return
	 */
	public static String getMallMain(int page, String user_id) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);
		paramsMap.put("page", page + "");
		paramsMap.put("page_size", "30");

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "pointmallindex", paramsMap);
	}

	/**
	 * 签到
	 * 
	 * @param user_id
	 * @return
	 */
	public static String addSingle(String user_id) {
		return MainDataManager.addSign(user_id);
	}

	/**
	 * 兑换订单列表
	 * 
	 * @param user_id
	 * @param note_mark
	 *            1全部 2待付款 3待收货
	 * @param page
	 * @return
	 */
	public static String getOrderList(String user_id, String note_mark,
			int page) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);
		paramsMap.put("mark", note_mark);
		paramsMap.put("page", page + "");
		paramsMap.put("page_size", "30");

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "exchangeorderlist", paramsMap);
	}

	/**
	 * 修改兑换订单状态
	 * 
	 * @param user_id
	 * @param exchange_record_id
	 * @param mark
	 *            1确认收货 2删除订单 3申请退货 4取消订单
	 * @return
	 */
	public static String updateOrderState(String user_id,
			String exchange_record_id, String mark) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);
		paramsMap.put("exchange_record_id", exchange_record_id);
		paramsMap.put("mark", mark);

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "editexchangeorderstate", paramsMap);
	}

	/**
	 * 商品详情
	 * 
	 * @param goodsId
	 * @return
	 */
	public static String getGoodsDetail(String goodsId) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("point_goods_id", goodsId);

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "pointgoodsdetail", paramsMap);
	}

	/**
	 * 兑换订单详情
	 * 
	 * @param exchange_record_id
	 * @return
	 */
	public static String getOrderDetail(String exchange_record_id) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("exchange_record_id", exchange_record_id);

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "exchangeorderdetail", paramsMap);
	}

	/**
	 * 确认兑换（下单）
	 * 
	 * @param user_id
	 * @param point_goods_id
	 * @param buy_num
	 * @param exchange_type
	 *            1积分 2学时
	 * @param address_id
	 * @param memo
	 * @return
	 */
	public static String sureToOrder(String user_id, String point_goods_id,
			String buy_num, String exchange_type, String address_id,
			String memo) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);
		paramsMap.put("point_goods_id", point_goods_id);
		paramsMap.put("buy_num", buy_num);
		paramsMap.put("exchange_type", exchange_type);
		paramsMap.put("address_id", address_id);
		paramsMap.put("memo", memo);

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "addexchangeorder", paramsMap);
	}

	/**
	 * 默认收货地址
	 * 
	 * @param user_id
	 * @return
	 */
	public static String getDefaultAddress(String user_id) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "defaultaddress", paramsMap);
	}

	/**
	 * 收货地址详情
	 * 
	 * @param id
	 * @return
	 */
	public static String getAddressDetails(String id) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("address_id", id);

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "useraddressdetail", paramsMap);
	}

	/**
	 * 编辑收货地址
	 * 
	 * @param id
	 * @param user_id
	 * @param userName
	 * @param phone
	 * @param provinceId
	 * @param cityId
	 * @param districtId
	 * @param addressDetails
	 * @param isDefault
	 * @return
	 */
	public static String editAddressInfo(String id, String user_id,
			String userName, String phone, String provinceId, String cityId,
			String districtId, String addressDetails, boolean isDefault) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("address_id", id);
		paramsMap.put("user_id", user_id);
		paramsMap.put("consignee", userName);
		paramsMap.put("telphone", phone);
		paramsMap.put("province_id", provinceId);
		paramsMap.put("city_id", cityId);
		paramsMap.put("district_id", districtId);
		paramsMap.put("address", addressDetails);
		paramsMap.put("is_default", isDefault ? "1" : "0");

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "edituseraddress", paramsMap);
	}

	/**
	 * 添加收货地址
	 * 
	 * @param user_id
	 * @param userName
	 * @param phone
	 * @param addressDetails
	 * @param isDefault
	 * @param provinceId
	 * @param cityId
	 * @param districtId
	 * @return
	 */
	public static String addAddress(String user_id, String userName,
			String phone, String addressDetails, boolean isDefault,
			String provinceId, String cityId, String districtId) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);
		paramsMap.put("consignee", userName);
		paramsMap.put("telphone", phone);
		paramsMap.put("address", addressDetails);
		paramsMap.put("is_default", isDefault ? "1" : "0");
		paramsMap.put("province_id", provinceId);
		paramsMap.put("city_id", cityId);
		paramsMap.put("district_id", districtId);

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "adduseraddress", paramsMap);
	}

	/**
	 * 收货地址列表
	 * 
	 * @param user_id
	 * @return
	 */
	public static String getAddressList(String user_id) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "useraddresslist", paramsMap);
	}

	/**
	 * 删除收货地址
	 * 
	 * @param id
	 * @return
	 */
	public static String deleteAddress(String id) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("address_id", id);

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "deluseraddress", paramsMap);
	}

	/**
	 * 设置默认收货地址
	 * 
	 * @param user_id
	 * @param addressId
	 * @return
	 */
	public static String setDefaultAddress(String user_id, String addressId) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("user_id", user_id);
		paramsMap.put("address_id", addressId);

		return HHWebDataUtils.sendPostRequest_B(URL
				+ "setdefaultaddress", paramsMap);
	}

	/**
	 * 地区列表
	 * 
	 * @param pid
	 *            上级地区id
	 * @param layerId
	 *            1省 2市 3区
	 * @return
	 */
	public static String getAreaList(String pid, String layerId) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("pid", pid);
		paramsMap.put("layer_id", layerId);

		return HHWebDataUtils.sendPostRequest_B(URL + "regionlist",
				paramsMap);
	}

	/**
	 * 支付订单
	 * 
	 * @param isUseBalance
	 *            是否使用余额 1是 0否
	 * @param payMark
	 *            4积分商品订单
	 * @param payType
	 *            0余额 1支付宝 2微信
	 * @param orderSn
	 * @return
	 */
	public static String pay(String isUseBalance, String payMark,
			String payType, String orderSn) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("is_use_balance", isUseBalance);
		paramsMap.put("pay_mark", payMark);
		paramsMap.put("pay_type", payType);
		paramsMap.put("order_sn", orderSn);

		return HHWebDataUtils.sendPostRequest_B(URL + "orderpay",
				paramsMap);
	}
}
