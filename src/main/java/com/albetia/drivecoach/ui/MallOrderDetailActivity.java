/*
 * Shows one points-mall order and lets the user act on it. getOrderDetail fetches the order on a
 * worker thread and posts GET_DATA to the handler; on success setOrderOperation fills in the
 * state, price, payment lines and the one action button. A click on that button opens a
 * confirmation dialog (or the pay screen), and updateState sends the chosen mark to the server and
 * posts UPDATE_STATE. On success the handler updates the shared model locally and redraws, or
 * closes the page for a delete. A local "paySu" broadcast triggers a full reload after payment.
 */
package com.albetia.drivecoach.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.drivecoach.R;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.MallDataManager;
import com.albetia.drivecoach.imp.OnOptionDialogClickListener;
import com.albetia.drivecoach.model.MallOrderDetailModel;
import com.albetia.drivecoach.utils.DialogUtils;
import com.albetia.drivecoach.utils.TurnsUtils;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;

/**
 * 
 * 商城订单详情
 * 
 */
public class MallOrderDetailActivity extends HHBaseDataActivity implements View.OnClickListener {

	private TextView noTextView, stateTextView, timeTextView, contentTextView,
			telTextView, addressTextView, totalTextView, goodsNameTextView,
			priceTextview, cancleTextView, takeYourselfTextView,
			expressNameTextView, expressNoTextView;
	private LinearLayout goodsLayout, expressLayout,addressLayout,payInfoLayout;
	private ImageView goodsImageView;
	private TextView operation1TextView, operation2TextView;
	/**
	 * Values for Message.what. processHandlerMsg uses them to tell the detail load apart from the
	 * state update.
	 */
	private final int GET_DATA = 1, UPDATE_STATE = 2;
	/**
	 * Written by the worker thread in getOrderDetail and read on the UI thread. Every method that
	 * dereferences it must run only after the GET_DATA message has arrived.
	 */
	private MallOrderDetailModel model;
	private LocalBroadcastManager manager;
	private IntentFilter mIntentFilter;
	private PaySuccessReceiver receiver;
	private TextView payPointsTextView, payYuTextView, payLineTextView;

	/**
	 * Reloads the whole order when a "paySu" local broadcast arrives, so the state shown after
	 * paying comes from the server.
	 */
	private class PaySuccessReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			onPageLoad();
		}
	}

	@Override
	public void onPageLoad() {
		getOrderDetail();
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.mall_order_detail);
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("paySu");
		manager = LocalBroadcastManager.getInstance(getPageContext());
		receiver = new PaySuccessReceiver();
		manager.registerReceiver(receiver, mIntentFilter);
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_mall_order_detail, null);
		noTextView = (TextView) getViewByID(view,
				R.id.tv_mall_order_detail_no);
		stateTextView = (TextView) getViewByID(view,
				R.id.tv_mall_order_detail_state);
		timeTextView = (TextView) getViewByID(view,
				R.id.tv_mall_order_detail_time);
		addressLayout = (LinearLayout) getViewByID(view,
				R.id.ll_mall_sure_order_address);
		contentTextView = (TextView) getViewByID(view,
				R.id.tv_mall_order_context);
		telTextView = (TextView) getViewByID(view,
				R.id.tv_mall_order_tel);
		addressTextView = (TextView) getViewByID(view,
				R.id.tv_mall_order_address);
		takeYourselfTextView = (TextView) getViewByID(view,
				R.id.tv_mall_order_take_yourslef);
		goodsImageView = (ImageView) getViewByID(view,
				R.id.img_mall_order_img);
		goodsNameTextView = (TextView) getViewByID(view,
				R.id.tv_mall_order_goods_name);
		priceTextview = (TextView) getViewByID(view,
				R.id.tv_mall_order_buy_msg);
		expressLayout = (LinearLayout) getViewByID(view,
				R.id.ll_mall_order_express_msg);
		expressNameTextView = (TextView) getViewByID(view,
				R.id.tv_mall_order_express_name);
		expressNoTextView = (TextView) getViewByID(view,
				R.id.tv_mall_order_express_no);
		totalTextView = (TextView) getViewByID(view,
				R.id.tv_mall_order_buy_total);
		operation1TextView = (TextView) getViewByID(view,
				R.id.tv_mall_order_detail_operation1);
		operation2TextView = (TextView) getViewByID(view,
				R.id.tv_mall_order_detail_operation2);
		cancleTextView = (TextView) getViewByID(view,
				R.id.tv_mall_order_detail_cancle);
		goodsLayout = (LinearLayout) getViewByID(view,
				R.id.ll_mall_order_detail_goods);
		payInfoLayout = (LinearLayout) getViewByID(view, R.id.ll_order_detail_pay_info);
		payPointsTextView = (TextView) getViewByID(view, R.id.tv_order_pay_points);
		payYuTextView = (TextView) getViewByID(view, R.id.tv_order_pay_yu);
		payLineTextView = (TextView) getViewByID(view, R.id.tv_order_pay_line);
		
		
		return view;
	}

	@Override
	public void initValues() {
		noTextView.setText(model.getOrder_sn());
		// Delivery type "2" shows consignee, address, phone and courier; any other type hides the
		// address and express blocks.
		if ("2".equals(model.getDelivery_type())) {
			takeYourselfTextView.setVisibility(View.GONE);
			contentTextView.setText(String.format(
					getString(R.string.mall_goods_content), model
							.getExchange_address_info().getConsignee()));
			addressTextView.setText(String.format(
					getString(R.string.mall_goods_address), model
							.getExchange_address_info().getAddress()));
			telTextView.setText(model.getExchange_address_info()
					.getTelphone());
			expressNameTextView.setText(model.getLogistics_company());
			expressNoTextView.setText(model.getLogistics_sn());
			// Hides courier details when the refund state is "2" or "3", or the order state is "1"
			// or "2", since no shipment is shown for those cases.
			if ("2".equals(model.getRefund_state()) || "3".equals(model.getRefund_state()) || "1".equals(model.getOrder_state()) || "2".equals(model.getOrder_state())) {
				expressLayout.setVisibility(View.GONE);
			}
		} else {
			addressLayout.setVisibility(View.GONE);
			expressLayout.setVisibility(View.GONE);
		}
		// Converts 80dp to pixels for the current density, and Glide then loads the thumbnail at
		// that square size.
		int width = HHDensityUtils.dip2px(getPageContext(), 80);
		Glide.with(this).load(model.getThumb_img())
				.placeholder(R.drawable.default_img)
				.error(R.drawable.default_img).crossFade().centerCrop()
				.override(width, width).into(goodsImageView);
		timeTextView.setText(model.getAdd_time());
		goodsNameTextView.setText(model.getPoint_goods_name());
	}

	@Override
	public void initListeners() {
		operation1TextView.setOnClickListener(this);
		operation2TextView.setOnClickListener(this);
		cancleTextView.setOnClickListener(this);
		goodsLayout.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.unregisterReceiver(receiver);
	}

	/**
	 * 获取该订单的详情
	 */
	private void getOrderDetail() {
		// Network work stays off the UI thread. The result travels back only through the handler
		// message.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The "orderId" extra is passed to the server as the exchange record id.
				String exchange_record_id = getIntent().getStringExtra(
						"orderId");
				String json = MallDataManager
						.getOrderDetail(exchange_record_id);
				int code = JsonParse.getResponseCode(json);
				// The model is parsed even when the code signals failure. The handler decides from
				// arg1 alone whether to use it.
				model = HHModelUtils.getModel("code", "result",
						MallOrderDetailModel.class, json, true);
				Message msg = getNewHandlerMessage();
				msg.what = GET_DATA;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 设置订单的数据和操作
	 */
	private void setOrderOperation() {
		// Every call first resets the payment block, the cancel button and the action button, so a
		// redraw after a state change leaves no stale controls.
		stateTextView.setText(model.getOrder_state_str());
		payInfoLayout.setVisibility(View.VISIBLE);
		// Exchange type "1" is priced in points; every other type is priced in study hours and
		// hides the payment breakdown.
		if ("1".equals(model.getExchange_type())) {
			priceTextview
					.setText(String.format(getString(R.string.mall_goods_points), model.getGoods_points()));
			Spanned text = Html.fromHtml(String
					.format(getString(R.string.mall_goods_total_points),
							model.getGoods_points()));
			totalTextView.setText(text);
		} else {
			priceTextview
					.setText(String.format(getString(R.string.mall_goods_time), model.getStudy_hour()));
			Spanned text = Html.fromHtml(String
					.format(getString(R.string.mall_goods_total_time),
							model.getStudy_hour()));
			payInfoLayout.setVisibility(View.GONE);
			totalTextView.setText(text);
		}
		cancleTextView.setVisibility(View.GONE);
		operation1TextView.setVisibility(View.VISIBLE);
		// Refund state "1" picks the action from the order state. The tag set on the button tells
		// onClick which operation to offer.
		if ("1".equals(model.getRefund_state())) {
			switch (model.getOrder_state()) {
			// 待付款
			case "1":
				operation1TextView.setText(R.string.mall_order_pay);
				cancleTextView.setVisibility(View.VISIBLE);
				operation1TextView.setTag(0);
				payInfoLayout.setVisibility(View.GONE);
				break;
			// 待发货
			case "2":
				operation1TextView.setText(R.string.mall_order_replay);
				operation1TextView.setTag(1);
				break;
			// 待收货，已发货
			case "3":
				// Delivery type "1" labels the step as taken; other types label it as confirm
				// receipt. Both use tag 2.
				if ("1".equals(model.getDelivery_type())) {
					operation1TextView.setText(R.string.mall_order_taked);
				} else {
					operation1TextView.setText(R.string.mall_order_sure);
				}
				operation1TextView.setTag(2);
				break;
			// 已收货
			case "4":
				operation1TextView.setText(R.string.mall_order_del);
				operation1TextView.setTag(3);
				break;
			// 已取消
			case "5":
				operation1TextView.setText(R.string.mall_order_del);
				operation1TextView.setTag(3);
				payInfoLayout.setVisibility(View.GONE);
				break;
			case "6":
				operation1TextView.setText(R.string.mall_order_del);
				operation1TextView.setTag(3);
				break;
			default:
				break;
			}
		} else if ("2".equals(model.getRefund_state())) {
			operation1TextView.setVisibility(View.GONE);
			stateTextView.setText(R.string.mall_order_replayed);
		} else {
			stateTextView.setText(model.getOrder_state_str());
			operation1TextView.setText(R.string.mall_order_del);
			operation1TextView.setTag(3);
			stateTextView.setText(R.string.mall_order_replayed_get);
		}
		payPointsTextView.setText(Html.fromHtml(String.format(
				getString(R.string.pay_points), model.getPoints())));
		// The balance and online-payment lines appear only when their amount, read through
		// TurnsUtils.getFloat with 0 as fallback, is above zero.
		if (TurnsUtils.getFloat(model.getUser_fee_amount(), 0f) > 0f) {
			payYuTextView.setVisibility(View.VISIBLE);
			payYuTextView.setText(Html.fromHtml(String.format(
					getString(R.string.pay_yu), model.getUser_fee_amount())));
		} else {
			payYuTextView.setVisibility(View.GONE);
		}
		if (TurnsUtils.getFloat(model.getOnline_amount(), 0f) > 0f) {
			payLineTextView.setVisibility(View.VISIBLE);
			payLineTextView.setText(Html.fromHtml(String.format(
					getString(R.string.pay_line), model.getOnline_amount())));
		} else {
			payLineTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * 弹出是否操作的对话框
	 */
	private void showOperation(final String mark, String msg) {
		DialogUtils.showOptionDialog(getPageContext(), msg,
				new OnOptionDialogClickListener() {

					@Override
					public void onClick(Dialog dialog, View view) {
						updateState(mark);
						dialog.dismiss();
					}
				}, new OnOptionDialogClickListener() {

					@Override
					public void onClick(Dialog dialog, View view) {
						dialog.dismiss();
					}
				}, true);
	}

	/**
	 * 修改订单的状态
	 */
	private void updateState(final String mark) {
		// The progress dialog opened here is closed in the UPDATE_STATE branch of
		// processHandlerMsg, whatever code comes back.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.dealing, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String user_id = UserInfoUtils.getUserID(getPageContext());
				String json = MallDataManager.updateOrderState(user_id, model
						.getExchange_record_id(), mark);
				int code = JsonParse.getResponseCode(json);
				Message msg = getNewHandlerMessage();
				msg.what = UPDATE_STATE;
				msg.arg1 = code;
				// The mark travels with the message so the handler knows which local state change
				// to apply.
				msg.obj = mark;
				sendHandlerMessage(msg);
			}
		}).start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_mall_order_detail_goods:
			Intent intent = new Intent();
			intent.setClass(getPageContext(), MallGoodsDetailsActivity.class);
			intent.putExtra("goodsId", model.getPoint_goods_id());
			startActivity(intent);
			break;
		case R.id.tv_mall_order_detail_operation1:
			// The tag is set only by setOrderOperation, so a button drawn before any load has no
			// tag and does nothing.
			if (v.getTag() != null) {
				String mark;
				String msg;
				switch ((int) v.getTag()) {
				// Tag 0 (unpaid) goes straight to the pay screen with pay mark "4". The server
				// result then comes back through the "paySu" receiver rather than updateState.
				case 0:
					Intent payIntent = new Intent();
					payIntent.setClass(getPageContext(), WjhPayActivity.class);
					payIntent.putExtra("payMark", "4");
					payIntent.putExtra("goodsPoints", model.getGoods_points());
					payIntent.putExtra("orderSn", model.getOrder_sn());
					startActivity(payIntent);
					break;
				// Tag-to-mark mapping: 1 sends "3" (return request), 2 sends "1" (confirm
				// receipt), 3 sends "2" (delete). The cancel button sends "4".
				case 1:
					mark = "3";
					msg = getString(R.string.mall_order_sure_to_replay);
					showOperation(mark, msg);
					break;
				case 2:
					mark = "1";
					msg = getString(R.string.mall_order_sure_to_sure);
					showOperation(mark, msg);
					break;
				case 3:
					mark = "2";
					msg = getString(R.string.mall_order_sure_to_del);
					showOperation(mark, msg);
					break;
				default:
					break;
				}
			}
			break;
		case R.id.tv_mall_order_detail_cancle:
			showOperation("4", getString(R.string.mall_order_sure_to_cancel));
			break;
		case R.id.tv_mall_order_detail_operation2:
			Intent dialIntent = new Intent(Intent.ACTION_DIAL);
			Uri data = Uri.parse("tel:" + "0000-00000000");
			dialIntent.setData(data);
			startActivity(dialIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Tells other listening screens through a local broadcast that orders changed. "orderMark" is
	 * set to "all".
	 */
	private void sendBroad() {
		Intent intent = new Intent();
		intent.setAction("orderChange");
		intent.putExtra("orderMark", "all");
		LocalBroadcastManager manager = LocalBroadcastManager
				.getInstance(getPageContext());
		manager.sendBroadcast(intent);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// For GET_DATA, arg1 is the response code: -1 marks a failed load, 100 a success that
		// draws the order, and any other value shows the no-data state.
		switch (msg.what) {
		case GET_DATA:
			switch (msg.arg1) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				setOrderOperation();
				
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		case UPDATE_STATE:
			HHTipUtils.getInstance().dismissProgressDialog();
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.deal_su);
				sendBroad();
				// Mirrors the server change locally instead of reloading. For example, an order in
				// state "3" with refund state "1" shows tag 2; confirming sends mark "1", then
				// state becomes "4" and the redraw offers delete with tag 3.
				switch ((String) msg.obj) {
				// 确认收货
				case "1":
					model.setOrder_state("4");
					model.setOrder_state_str(getString(R.string.mall_order_have_get));
					break;
				// 确认申请退货
				case "3":
					model.setRefund_state("2");
					break;
				// 确认取消订单
				case "4":
					model.setOrder_state("5");
					model.setOrder_state_str(getString(R.string.mall_order_have_cancel));
					break;
				default:
					break;
				}
				// Mark "2" deleted the order, so the page closes instead of redrawing it.
				if (!"2".equals(msg.obj)) {
					setOrderOperation();
				} else {
					// 删除订单
					finish();
				}
				break;
			// Code 103 gets its own state-update error message; every other code besides -1 and
			// 100 shows the generic failure toast.
			case 103:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.update_state_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.deal_fa);
				break;
			}
			break;

		default:
			break;
		}

	}
}
