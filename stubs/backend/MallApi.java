// Part of the backend stand-in (see Backend): the mall area's endpoints (mall home, sign-in and points,
// goods, exchange orders and their payment, delivery addresses, regions), with its seed in seed/mall.json.
// Points, lesson hours and balance are the coach row's scores, study_hour and user_fees; 100 points = 1 yuan.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Registers the mall handlers on the given Backend. Every change of points goes through addPoints,
 * which updates the coach's scores and appends a points_log row, while lesson hours and balance
 * are changed in place on the coach row. An order's order_state is an index into ORDER_STATES,
 * which gives its display text.
 */
class MallApi {
	private static final String[] ORDER_STATES = {"", "待付款", "待发货", "待收货", "已完成", "已取消", "已关闭"};

	static void register(final Backend backend) {
		backend.on("pointmallindex", request -> {
			JSONObject coach = backend.coach(request);
			if (coach == null) {
				return Backend.fail(101, "no such user");
			}
			JSONArray goods = Backend.page(backend.table("point_goods"), request);
			if (goods.length() == 0 && !request.param("page").equals("1")) {
				return Backend.fail(101, "no more goods");
			}
			JSONObject user = new JSONObject().put("is_sign", isSigned(backend, coach) ? "1" : "0")
					.put("scores", coach.getString("scores"));
			return Backend.ok(new JSONObject().put("user_info", user).put("advert_list", backend.table("mall_adverts"))
					.put("point_goods_list", goods));
		});
		// once a day, the points of rule 1; the streak goes on from yesterday's sign-in
		backend.on("addusersign", request -> {
			JSONObject coach = backend.coach(request);
			if (coach == null) {
				return Backend.fail(101, "no such user");
			}
			if (isSigned(backend, coach)) {
				return Backend.fail(103, "signed today");
			}
			JSONObject sign = backend.find("user_signs", "user_id", coach.getString("user_id"));
			if (sign == null) {
				sign = new JSONObject().put("user_id", coach.getString("user_id")).put("sign_date", "").put("few_days", "0");
				backend.table("user_signs").put(sign);
			}
			sign.put("few_days", String.valueOf(streak(sign) + 1)).put("sign_date", LocalDate.now().toString());
			String points = backend.find("points_rules", "rule_id", "1").getString("point");
			addPoints(backend, coach, "每日签到", Integer.parseInt(points));
			return Backend.ok(new JSONObject().put("points", points));
		});
		backend.on("userpointslist", request -> {
			JSONObject coach = backend.coach(request);
			if (coach == null) {
				return Backend.fail(101, "no such user");
			}
			JSONObject sign = backend.find("user_signs", "user_id", coach.getString("user_id"));
			JSONArray log = backend.select("points_log", "user_id", coach.getString("user_id"));
			JSONArray newestFirst = new JSONArray();
			for (int i = log.length() - 1; i >= 0; i--) {
				newestFirst.put(log.get(i));
			}
			return Backend.ok(new JSONObject().put("user_points", coach.getString("scores"))
					.put("is_sign", isSigned(backend, coach) ? "1" : "0")
					.put("few_days", String.valueOf(sign == null ? 0 : streak(sign)))
					.put("user_points_list", Backend.page(newestFirst, request)));
		});
		backend.on("pointsrulelist", request -> Backend.ok(Backend.page(backend.table("points_rules"), request)));
		backend.on("pointgoodsdetail", request -> {
			JSONObject goods = backend.find("point_goods", "point_goods_id", request.param("point_goods_id"));
			return goods == null ? Backend.fail(101, "no such goods") : Backend.ok(goods);
		});
		// By hours: paid at once (103 too few). By points: paid at once when the points cover the price;
		// otherwise, when the coach holds at least half of it, an unpaid order whose missing points are paid
		// with money (orderpay); with fewer points 104.
		backend.on("addexchangeorder", request -> {
			JSONObject coach = backend.coach(request);
			JSONObject goods = backend.find("point_goods", "point_goods_id", request.param("point_goods_id"));
			if (coach == null || goods == null) {
				return Backend.fail(101, "no such user or goods");
			}
			JSONObject address = new JSONObject().put("consignee", "").put("telphone", "").put("address", "");
			if (goods.getString("delivery_type").equals("2")) {
				JSONObject row = backend.find("user_addresses", "id", request.param("address_id"));
				if (row == null || !row.getString("user_id").equals(coach.getString("user_id"))) {
					return Backend.fail(101, "no such address");
				}
				address.put("consignee", row.getString("consignee")).put("telphone", row.getString("telphone"))
						.put("address", row.getString("province_name") + row.getString("city_name")
								+ row.getString("district_name") + row.getString("address"));
			}
			int num = Integer.parseInt(request.param("buy_num"));
			boolean byPoints = request.param("exchange_type").equals("1");
			int price = (byPoints ? goods.getInt("points") : goods.getInt("study_hour")) * num;
			String state = "2";
			if (byPoints) {
				int scores = coach.getInt("scores");
				if (scores * 2 < price) {
					return Backend.fail(104, "too few points");
				}
				if (scores >= price) {
					addPoints(backend, coach, "兑换商品", -price);
				} else {
					state = "1";
				}
			} else {
				if (coach.getInt("study_hour") < price) {
					return Backend.fail(103, "too few hours");
				}
				coach.put("study_hour", String.valueOf(coach.getInt("study_hour") - price));
			}
			String id = backend.newId("exchange_orders", "exchange_record_id");
			JSONObject order = new JSONObject().put("exchange_record_id", id)
					.put("order_sn", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", Integer.parseInt(id)))
					.put("user_id", coach.getString("user_id")).put("point_goods_id", goods.getString("point_goods_id"))
					.put("point_goods_name", goods.getString("point_goods_name")).put("thumb_img", goods.getString("thumb_img"))
					.put("buy_num", String.valueOf(num)).put("exchange_type", byPoints ? "1" : "2")
					.put("delivery_type", goods.getString("delivery_type"))
					.put("goods_points", byPoints ? String.valueOf(price) : "0")
					.put("pay_points", byPoints && state.equals("2") ? String.valueOf(price) : "0")
					.put("study_hour", byPoints ? "0" : String.valueOf(price)).put("user_fee_amount", "0.00")
					.put("online_amount", "0.00").put("order_state", state).put("refund_state", "1").put("is_del", "0")
					.put("memo", request.param("memo")).put("add_time", now()).put("logistics_company", "")
					.put("logistics_sn", "").put("exchange_address_info", address);
			backend.table("exchange_orders").put(order);
			goods.put("sale_num", String.valueOf(goods.getInt("sale_num") + num));
			return Backend.ok(new JSONObject().put("exchange_record_id", id).put("order_sn", order.getString("order_sn"))
					.put("order_state", state).put("goods_points", order.getString("goods_points")));
		});
		// An unpaid points order: all the coach's points up to the price, the rest in money. By balance it
		// is paid here; Alipay and WeChat get their order to pay, and the order stays unpaid until their
		// payment notice, which never comes to this stand-in.
		backend.on("orderpay", request -> {
			JSONObject order = backend.find("exchange_orders", "order_sn", request.param("order_sn"));
			if (order == null) {
				return Backend.fail(103, "no such order");
			}
			if (!order.getString("order_state").equals("1")) {
				return Backend.fail(104, "order paid");
			}
			JSONObject coach = backend.find("coaches", "user_id", order.getString("user_id"));
			int price = order.getInt("goods_points");
			int points = Math.min(coach.getInt("scores"), price);
			BigDecimal due = BigDecimal.valueOf(price - points, 2);
			BigDecimal fees = new BigDecimal(coach.getString("user_fees"));
			BigDecimal online = request.param("is_use_balance").equals("1") ? due.subtract(fees.min(due)) : due;
			switch (request.param("pay_type")) {
			case "0":
				if (fees.compareTo(due) < 0) {
					return Backend.fail(105, "balance too low");
				}
				coach.put("user_fees", fees.subtract(due).toString());
				addPoints(backend, coach, "兑换商品", -points);
				order.put("pay_points", String.valueOf(points)).put("user_fee_amount", due.toString()).put("order_state", "2");
				return Backend.ok("");
			case "1":
				return Backend.ok(new JSONObject().put("alipay_result", "out_trade_no=\"" + order.getString("order_sn")
						+ "\"&subject=\"" + order.getString("point_goods_name") + "\"&total_fee=\"" + online + "\""));
			case "2":
				return Backend.ok(new JSONObject().put("appid", "YOUR_WECHAT_APP_ID").put("partnerid", "")
						.put("prepayid", "wx" + order.getString("order_sn")).put("packageValue", "Sign=WXPay")
						.put("noncestr", order.getString("order_sn")).put("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
						.put("sign", ""));
			default:
				return Backend.fail(101, "no such pay type");
			}
		});
		// mark 1 all; 2 unpaid or awaiting shipment, no refund asked; 3 shipped
		backend.on("exchangeorderlist", request -> {
			String mark = request.param("mark");
			JSONArray rows = backend.select("exchange_orders", "user_id", request.param("user_id"));
			JSONArray shown = new JSONArray();
			for (int i = rows.length() - 1; i >= 0; i--) {
				JSONObject order = rows.getJSONObject(i);
				String state = order.getString("order_state");
				boolean open = order.getString("refund_state").equals("1");
				if (order.getString("is_del").equals("0") && (mark.equals("1")
						|| mark.equals("2") && open && (state.equals("1") || state.equals("2"))
						|| mark.equals("3") && state.equals("3"))) {
					shown.put(view(order, "goods_points"));
				}
			}
			return Backend.ok(Backend.page(shown, request));
		});
		backend.on("exchangeorderdetail", request -> {
			JSONObject order = backend.find("exchange_orders", "exchange_record_id", request.param("exchange_record_id"));
			return order == null || order.getString("is_del").equals("1") ? Backend.fail(101, "no such order")
					: Backend.ok(view(order, "pay_points"));
		});
		// mark 1 confirm receipt, 2 delete, 3 ask for a refund, 4 cancel (unpaid: nothing to give back)
		backend.on("editexchangeorderstate", request -> {
			JSONObject order = backend.find("exchange_orders", "exchange_record_id", request.param("exchange_record_id"));
			if (order == null || !order.getString("user_id").equals(request.param("user_id"))
					|| order.getString("is_del").equals("1")) {
				return Backend.fail(101, "no such order");
			}
			String state = order.getString("order_state");
			boolean open = order.getString("refund_state").equals("1");
			switch (request.param("mark")) {
			case "1":
				if (!open || !state.equals("3")) {
					return Backend.fail(103, "not shipped");
				}
				order.put("order_state", "4");
				break;
			case "2":
				if (order.getString("refund_state").equals("2") || open && state.compareTo("4") < 0) {
					return Backend.fail(103, "order not closed");
				}
				order.put("is_del", "1");
				break;
			case "3":
				if (!open || !state.equals("2")) {
					return Backend.fail(103, "not awaiting shipment");
				}
				order.put("refund_state", "2");
				break;
			case "4":
				if (!state.equals("1")) {
					return Backend.fail(103, "not unpaid");
				}
				order.put("order_state", "5");
				break;
			default:
				return Backend.fail(101, "no such mark");
			}
			return Backend.ok("");
		});
		backend.on("useraddresslist", request -> Backend.ok(backend.select("user_addresses", "user_id", request.param("user_id"))));
		backend.on("useraddressdetail", request -> {
			JSONObject address = backend.find("user_addresses", "id", request.param("address_id"));
			return address == null ? Backend.fail(101, "no such address") : Backend.ok(address);
		});
		backend.on("defaultaddress", request -> {
			JSONArray rows = backend.select("user_addresses", "user_id", request.param("user_id"));
			for (int i = 0; i < rows.length(); i++) {
				if (rows.getJSONObject(i).getString("is_default").equals("1")) {
					return Backend.ok(rows.getJSONObject(i));
				}
			}
			return Backend.fail(101, "no default address");
		});
		backend.on("adduseraddress", request -> {
			if (backend.coach(request) == null) {
				return Backend.fail(101, "no such user");
			}
			JSONObject address = new JSONObject().put("id", backend.newId("user_addresses", "id"))
					.put("user_id", request.param("user_id"));
			backend.table("user_addresses").put(address);
			return saveAddress(backend, address, request);
		});
		backend.on("edituseraddress", request -> {
			JSONObject address = backend.find("user_addresses", "id", request.param("address_id"));
			if (address == null || !address.getString("user_id").equals(request.param("user_id"))) {
				return Backend.fail(101, "no such address");
			}
			return saveAddress(backend, address, request);
		});
		backend.on("setdefaultaddress", request -> {
			JSONObject address = backend.find("user_addresses", "id", request.param("address_id"));
			if (address == null || !address.getString("user_id").equals(request.param("user_id"))) {
				return Backend.fail(101, "no such address");
			}
			makeDefault(backend, address);
			return Backend.ok("");
		});
		backend.on("deluseraddress", request -> {
			JSONArray rows = backend.table("user_addresses");
			for (int i = 0; i < rows.length(); i++) {
				if (rows.getJSONObject(i).getString("id").equals(request.param("address_id"))) {
					rows.remove(i);
					return Backend.ok("");
				}
			}
			return Backend.fail(101, "no such address");
		});
		backend.on("regionlist", request -> {
			JSONArray regions = backend.select("regions", "pid", request.param("pid"));
			JSONArray list = new JSONArray();
			for (int i = 0; i < regions.length(); i++) {
				JSONObject region = regions.getJSONObject(i);
				list.put(new JSONObject().put("region_id", region.getString("region_id"))
						.put("region_name", region.getString("region_name"))
						.put("child_count", String.valueOf(backend.select("regions", "pid", region.getString("region_id")).length())));
			}
			return list.length() == 0 ? Backend.fail(101, "no regions") : Backend.ok(list);
		});
	}

	private static boolean isSigned(Backend backend, JSONObject coach) throws Exception {
		JSONObject sign = backend.find("user_signs", "user_id", coach.getString("user_id"));
		return sign != null && sign.getString("sign_date").equals(LocalDate.now().toString());
	}

	/** The days signed in a row up to today or yesterday; 0 when the streak is broken. */
	private static int streak(JSONObject sign) throws Exception {
		String date = sign.getString("sign_date");
		boolean going = date.equals(LocalDate.now().toString()) || date.equals(LocalDate.now().minusDays(1).toString());
		return going ? sign.getInt("few_days") : 0;
	}

	private static void addPoints(Backend backend, JSONObject coach, String type, int change) throws Exception {
		int scores = coach.getInt("scores") + change;
		coach.put("scores", String.valueOf(scores));
		backend.table("points_log").put(new JSONObject().put("user_id", coach.getString("user_id")).put("type_str", type)
				.put("change_point", (change < 0 ? "" : "+") + change).put("add_time", now())
				.put("user_point", String.valueOf(scores)));
	}

	/** The order as the app reads it: points is the price in a list, the points paid in a detail. */
	private static JSONObject view(JSONObject order, String points) throws Exception {
		return new JSONObject(order.toString()).put("points", order.getString(points))
				.put("order_state_str", ORDER_STATES[order.getInt("order_state")]);
	}

	private static JSONObject saveAddress(Backend backend, JSONObject address, Backend.Request request) throws Exception {
		for (String key : new String[] {"consignee", "telphone", "address", "is_default"}) {
			address.put(key, request.param(key));
		}
		for (String level : new String[] {"province", "city", "district"}) {
			JSONObject region = backend.find("regions", "region_id", request.param(level + "_id"));
			address.put(level + "_id", request.param(level + "_id")).put(level + "_name", region == null ? "" : region.getString("region_name"));
		}
		if (address.getString("is_default").equals("1")) {
			makeDefault(backend, address);
		}
		return Backend.ok("");
	}

	private static void makeDefault(Backend backend, JSONObject address) throws Exception {
		JSONArray rows = backend.select("user_addresses", "user_id", address.getString("user_id"));
		for (int i = 0; i < rows.length(); i++) {
			rows.getJSONObject(i).put("is_default", rows.getJSONObject(i) == address ? "1" : "0");
		}
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}
}
