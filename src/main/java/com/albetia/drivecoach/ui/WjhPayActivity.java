/*
 * Pays for an order described by intent extras (money, orderSn, payMark, goodsPoints) with account
 * balance, Alipay, WeChat, or balance combined with one of them. The wallet balance is loaded
 * first on a worker thread. initValues compares it with the amount due to set enough, and onClick
 * keeps the checkboxes and payType consistent with that flag. pay sends the request on a worker
 * thread. A successful reply either finishes at once (balance), hands a string to AlipayTools,
 * whose result comes back to the same handler, or starts WXPayTools, whose result arrives as
 * broadcasts to PayReceiver. Each success path ends in afterPay.
 */
package com.albetia.drivecoach.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.MallDataManager;
import com.albetia.drivecoach.data.UserDataManager;
import com.albetia.drivecoach.model.AccountBalanceModel;
import com.albetia.drivecoach.model.WXRechargeModel;
import com.albetia.drivecoach.utils.AlipayTools;
import com.albetia.drivecoach.utils.CommonUtils;
import com.albetia.drivecoach.utils.TurnsUtils;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;

import net.sourceforge.gallarel.WXPayTools;

/**
 * 支付界面
 */
public class WjhPayActivity extends HHBaseDataActivity implements View.OnClickListener{
	
	/**
	 * GET_MY_WALLET, PAY and AlipayTools.ALIPAY_RESULT share one switch in processHandlerMsg, so
	 * their values must not collide.
	 */
	private static final int GET_MY_WALLET = 2;
	
	private static final int PAY = 3;
	
	// 余额一栏的布局
	private RelativeLayout blanceLayout;
	
	// 需要支付的钱款
	private TextView payMoneyTextView;
	// 选择金币支付的多选框
	private CheckBox balanceBox;
	// 显示可用余额的TextView
	private TextView balanceTextView;
	// 余额不足时 需要支付的钱数
	private TextView haveToPayTextView;
	// 是否选择支付宝
	private CheckBox alipayBox;
	// 是否选择微信
	private CheckBox wechatBox;
	// 确认支付的按钮
	private TextView sureTextView;
	
	// 积分商品支付 的布局
	private LinearLayout pointsLayout;
	
	/**
	 * Points the goods cost and points the user owns, shown only for points goods.
	 */
	private TextView needPayPointsTextView,havePointsTextview;
	
	// 我的余额
	private float haveMoney = 0;
	// 应支付的钱款
	private float needMoney = 0;
	
	private PayReceiver receiver;
	
	private AccountBalanceModel balanceModel;
	/**
	 * True when the balance covers needMoney. When it is false, balance can only be combined with
	 * Alipay or WeChat, never used alone.
	 */
	private boolean enough = true;
	
	/**
	 * Filled only from a successful WeChat pay response.
	 */
	private WXRechargeModel model;
	
	/**
	 * "0" means balance, "1" Alipay and "2" WeChat; the value is sent to the server and also
	 * selects the success branch.
	 */
	private String payType = "0";
	
	/**
	 * Written on the pay worker thread and read when the handler gets code 100 for Alipay.
	 */
	private String alipayInfo = "";

	@Override
	public void onPageLoad() {
		getMyWalletInfo();
	}

	@Override
	public boolean initOnCreate() {
		receiver = new PayReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("pay_state_success");
		filter.addAction("pay_state_cancel");
		filter.addAction("pay_state_failed");
		// Actions from the WeChat flow; the receiver is unregistered in onDestroy.
		registerReceiver(receiver, filter);
		setPageTitle(R.string.pay);
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_wjh_pay, null);
		payMoneyTextView = (TextView) getViewByID(view, R.id.tv_pay_money);
		balanceBox = (CheckBox) getViewByID(view, R.id.cb_pay_balance);
		balanceTextView = (TextView) getViewByID(view, R.id.tv_pay_have_blance);
		haveToPayTextView = (TextView) getViewByID(view, R.id.tv_pay_need_to_pay);
		alipayBox = (CheckBox) getViewByID(view, R.id.cb_pay_alipay);
		wechatBox = (CheckBox) getViewByID(view, R.id.cb_pay_wechat);
		sureTextView = (TextView) getViewByID(view, R.id.tv_pay_sure);
		blanceLayout = (RelativeLayout) getViewByID(view, R.id.rl_pay_blance);
		pointsLayout = (LinearLayout) getViewByID(view, R.id.ll_pay_points);
		needPayPointsTextView = (TextView) getViewByID(view, R.id.tv_mall_pay_points);
		havePointsTextview = (TextView) getViewByID(view, R.id.tv_mall_have_points);
		return view;
	}

	@Override
	public void initValues() {
		// Reads balanceModel, which getMyWalletInfo fills; the parse default is 0.
		haveMoney = TurnsUtils.getFloat(balanceModel.getUser_fees(), 0.0f);
		balanceTextView.setText(String.format(getString(R.string.have_balance), haveMoney+""));
		
		needMoney = TurnsUtils.getFloat(getIntent().getStringExtra("money"),0);
		haveToPayTextView.setVisibility(View.GONE);
		
		if ("4".equals(getIntent().getStringExtra("payMark"))) {
			pointsLayout.setVisibility(View.VISIBLE);
			String goodsPoints = getIntent().getStringExtra("goodsPoints");
			needPayPointsTextView.setText(goodsPoints);
			havePointsTextview.setText(balanceModel.getScores());
			// Owned points offset the cost at 100 points per unit of money. For example, 500
			// points due with 300 owned leaves 200, so needMoney is 2.00; owning more than the
			// cost clamps needMoney to 0.
			int otherPoints = TurnsUtils.getInt(goodsPoints, 0)-TurnsUtils.getInt(balanceModel.getScores(), 0);
			needMoney = Math.max(otherPoints, 0)/100f;
		}
		//选择支付方式 
		choosePayWay();
		// The amount is shown rounded to two decimals.
		String payMoneyStr = String.format(getString(R.string.formate_price), CommonUtils.setDecimalCount(needMoney, 2));
		payMoneyTextView.setText(payMoneyStr);
	}

	@Override
	public void initListeners() {
		balanceBox.setOnClickListener(this);
		blanceLayout.setOnClickListener(this);
		alipayBox.setOnClickListener(this);
		wechatBox.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(receiver != null){
			unregisterReceiver(receiver);
		}
	}

	/**
	 * Sets enough and the balance controls. For example, need 50 with a balance of 20 leaves
	 * enough false and a hint of 30 still to pay; a zero balance disables the balance option.
	 */
	private void choosePayWay() {
		if (needMoney > haveMoney) {
			enough = false;
			//余额为0时，余额不可选
			if (haveMoney == 0) {
				balanceBox.setEnabled(false);
				blanceLayout.setEnabled(false);
			}else {
				balanceBox.setEnabled(true);
				blanceLayout.setEnabled(true);
			}
			if(balanceBox.isChecked()){
				haveToPayTextView.setVisibility(View.VISIBLE);
			}
			String have_pay = String.format(getString(R.string.pay_way), needMoney-haveMoney+"");
			haveToPayTextView.setText(have_pay);
		}else {
			enough = true;
			if (haveToPayTextView.getVisibility() == View.VISIBLE) {
				haveToPayTextView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 支付后的跳转
	 */
	private void afterPay() {
		Log.i("cyb", "afterPay");
		sendBroad();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_pay_blance:
		case R.id.cb_pay_balance: 
			// A row tap toggles the box by hand; a tap on the box itself has already toggled it by
			// the time onClick runs.
			if (v.getId() == R.id.rl_pay_blance) {
				balanceBox.setChecked(!balanceBox.isChecked());
			}
			// With enough balance, balance pays alone and clears the others. Without it, balance
			// pairs with Alipay unless WeChat is already chosen, and the remainder is shown.
			if (balanceBox.isChecked()) {
				if(enough){
					wechatBox.setChecked(false);
					alipayBox.setChecked(false);
					payType = "0";
				}else {
					if (!wechatBox.isChecked()) {
						alipayBox.setChecked(true);
						payType = "1";
					}
					if (haveToPayTextView.getVisibility() == View.GONE) {
						haveToPayTextView.setVisibility(View.VISIBLE);
					}
				}
			}else {
				// Unchecking while enough re-checks balance, because balance alone covers the
				// order. Otherwise the remainder hint is hidden and Alipay becomes the default.
				if (enough) {
					alipayBox.setChecked(false);
					wechatBox.setChecked(false);
					balanceBox.setChecked(true);
					payType = "0";
				}else {
					if (haveToPayTextView.getVisibility() == View.VISIBLE) {
						haveToPayTextView.setVisibility(View.GONE);
					}
					if (!wechatBox.isChecked()) {
						alipayBox.setChecked(true);
						payType = "1";
					}
				}
			}
			break;
		case R.id.cb_pay_alipay:
			// The box is forced checked, so tapping it never deselects it. With enough balance it
			// replaces balance; without, balance stays for a combined payment.
			alipayBox.setChecked(true);
			payType = "1";
			if (enough) {
				wechatBox.setChecked(false);
				balanceBox.setChecked(false);
			}else {
				wechatBox.setChecked(false);
			}
			break;
		case R.id.cb_pay_wechat:
			wechatBox.setChecked(true);
			payType = "2";
			if (enough) {
				alipayBox.setChecked(false);
				balanceBox.setChecked(false);
			}else {
				alipayBox.setChecked(false);
			}
			break;
		case R.id.tv_pay_sure:
			// At least one method must be chosen before sending.
			if (!balanceBox.isChecked()&&!alipayBox.isChecked()&&!wechatBox.isChecked()) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_pay_way);
				return;
			}
			pay();
			break;
			
		}
		
	}

	/**
	 * 获取余额信息
	 */
	private void getMyWalletInfo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = UserDataManager.getUserAccountInfo(UserInfoUtils.getUserInfo(getPageContext(),"user_id"));
				int code = JsonParse.getResponseCode(result);
				balanceModel = HHModelUtils.getModel("code", "result", AccountBalanceModel.class, result, true);
				Message msg = new Message();
				msg.what = GET_MY_WALLET;
				msg.arg1 = code;
				sendHandlerMessage(msg);

			}
		}).start();
	}
	
	/**
	 * 支付
	 */
	private void pay(){
		final String orderSn = getIntent().getStringExtra("orderSn");
		final String payMark = getIntent().getStringExtra("payMark");
		// The server is told whether balance is used as "1" or "0", separately from payType.
		final String isUseBalance = balanceBox.isChecked()?"1":"0";
		
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result = MallDataManager.pay(isUseBalance, payMark, payType, orderSn);
				int code = JsonParse.getResponseCode(result);
				// The payload is parsed only on code 100, and only the field that matches payType.
				if(code == 100){
					if("1".equals(payType)){
						//返回的是字符串信息
						alipayInfo = JsonParse.getResult(result, "result", "alipay_result");
					}else if("2".equals(payType)){
						model = HHModelUtils.getModel("code", "result", WXRechargeModel.class, result, true);
					}
				}
				Message msg = getNewHandlerMessage();
				msg.what = PAY;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
		
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Closes the dialog that pay opened.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_MY_WALLET:
			switch (msg.arg1) {
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				break;
			case 101:
				changeLoadState(HHLoadState.NODATA);
				break;
			default: 
				changeLoadState(HHLoadState.FAILED);
				break;
			}
			break;
		case PAY:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				// An unparsable payType becomes -1, which matches no case.
				switch (TurnsUtils.getInt(payType, -1)) {
				case 0://余额支付
					//成功后的跳转
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.pay_su);
					afterPay();
					break;
					//支付宝支付
				case 1:
					// AlipayTools gets this activity's handler; its result comes back as
					// ALIPAY_RESULT with a String in obj.
					AlipayTools.pay(this, getHandler(), alipayInfo);
					break;
				case 2://微信支付
					if (model != null && !TextUtils.isEmpty(model.toString())) {
						WXPayTools.getInstance(getPageContext()).pay(getPageContext(), model);
					}else {
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.wx_pay_fa);
					}
					
					break;
				}
				break;
			case 103://订单信息错误
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.order_error);
				break;
			case 104://订单已经支付
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.order_no_pay);
				break;
			case 105://余额不足
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.balance_not_enougth);
				break;
				default:
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.pay_fa);
					break;
			}
			break;
		case AlipayTools.ALIPAY_RESULT://支付宝支付的返回
			// Only success acts here; any other Alipay result shows nothing.
			if (AlipayTools.isSuccess((String) msg.obj)) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_su);
				afterPay();
			}
			break;
		}
		
	}

	/**
	 * 广播接收者
	 */
	private class PayReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// A success action finishes through afterPay; a cancel shows a cancel toast; any other
			// action, including a failed one, shows the WeChat failure toast.
			HHTipUtils.getInstance().dismissProgressDialog();
			if("pay_state_success".equals(intent.getAction())){
				afterPay();
			}else if("pay_state_cancel".equals(intent.getAction())){
				HHTipUtils.getInstance().showToast(context, R.string.wx_pay_cancel);
			}else{
				HHTipUtils.getInstance().showToast(context, R.string.wx_pay_fa);
			}
		}
		
	}
	/**
	 * Sends a local "paySu" broadcast so listeners in the same process learn of the payment;
	 * afterPay is the only caller.
	 */
	private void sendBroad(){
		Log.i("cyb", "sendBroad");
		Intent intent = new Intent();
		intent.setAction("paySu");
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getPageContext());
		manager.sendBroadcast(intent);
	}
}
