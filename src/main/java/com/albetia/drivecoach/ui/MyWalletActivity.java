/*
 * Shows the user's wallet balance and frozen D coin amount, and opens the withdrawal, cash flow, D
 * coin change and bank account screens. onPageLoad starts a worker thread that fetches the wallet
 * for the stored user id, keeps the parsed model in myWallet and posts GET_MY_WALLET with the
 * response code; processHandlerMsg turns that code into a load state. initValues and the click
 * handlers read myWallet, so they depend on that fetch having filled it. A withdrawal first routes
 * through payment password setup when none exists, and onActivityResult chains setup into the cash
 * screen and shows the balance returned after a withdrawal.
 */
package com.albetia.drivecoach.ui;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.ZzlDataManager;
import com.albetia.drivecoach.model.MyWalletModel;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;

/**
 * 我的钱包
 */
public class MyWalletActivity extends HHBaseDataActivity implements View.OnClickListener{

	private TextView remainingSumTextView;
	private TextView backTextView;
	private TextView withdrawCashTextView;
	private TextView cashFlowTextView;
	private TextView myAccountTextView;
	private TextView dChangeTextView;
	
	// 存储用户Id
	private String userId = null; 
	
	/** 获取用户的账单 */
	protected static final int GET_MY_WALLET = 0;
	
	// 设置支付密码  
	private final int START_TO_SET_PSW = 10;
	
	// 去提现
	private final int START_TO_CASH = 11;
	
	/** 存储获取到的我的钱包 */
	private MyWalletModel myWallet;
	
	/**
	 * Reads the stored user id here so it is set before onPageLoad starts the wallet fetch.
	 */
	@Override
	public boolean initOnCreate() {
		// 获取存储的用户Id
		userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
		return false;
	}

	public void onPageLoad() {
		setPageTitle(R.string.my_wallet);
		// 获取网络数据
		getMyWalletInfo();
	}
	
	@Override
	public View initView() {
		// The shared top bar is emptied; this layout has its own tv_back, whose click finishes the
		// activity.
		getBaseTopLayout().removeAllViews();
		View view = View.inflate(getPageContext(), R.layout.activity_my_wallet, null);
		remainingSumTextView= (TextView) HHViewHelper.getViewByID(view, R.id.tv_current_remaining_sum);
		backTextView= (TextView) HHViewHelper.getViewByID(view, R.id.tv_back);
		withdrawCashTextView= (TextView) HHViewHelper.getViewByID(view, R.id.tv_withdraw_cash);
		cashFlowTextView= (TextView) HHViewHelper.getViewByID(view, R.id.tv_cash_flow);
		myAccountTextView= (TextView) HHViewHelper.getViewByID(view, R.id.tv_my_account);
		dChangeTextView= (TextView) HHViewHelper.getViewByID(view, R.id.tv_cash_d_chnage);
		return view;
	}

	@Override
	public void initValues() {
		// Reads myWallet directly, so it must run after the fetch has stored a model.
		remainingSumTextView.setText(myWallet.getUser_fees());
		// The frozen fees are inserted into the d_change string resource through String.format.
		dChangeTextView.setText(String.format(getString(R.string.d_change), myWallet.getFrozen_fees()));
	}

	@Override
	public void initListeners() {
		backTextView.setOnClickListener(this);
		withdrawCashTextView.setOnClickListener(this);
		cashFlowTextView.setOnClickListener(this);
		myAccountTextView.setOnClickListener(this);
		dChangeTextView.setOnClickListener(this);
	}

	/**
	 * 方法做用：在子线程中获取我的钱包的网络数据
	 *
	 */
	private void getMyWalletInfo(){
		
		new Thread(new Runnable() {
			
			public void run() {
				String myWalletJson = ZzlDataManager.getMyWallet(userId);
				int code = JsonParse.getResponseCode(myWalletJson);
				// The model is stored on the worker thread before the message is sent, so the
				// handler side finds it filled once GET_MY_WALLET arrives.
				myWallet = HHModelUtils.getModel("code", "result", MyWalletModel.class, myWalletJson, true);
				Message msg = new Message();
				msg.what = GET_MY_WALLET;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}
	
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case GET_MY_WALLET:
			switch (msg.arg1) {
			// Code 100 shows the content, 101 shows the no-data state, and any other code, for
			// example -1, shows the failed state.
			case 100:// 成功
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

		default:
			break;
		}
	}
	
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		
		// 返回键
		case R.id.tv_back:
			finish();
			break;
			
		// 提现
		case R.id.tv_withdraw_cash:
			// 判断用户是否设置安全码，没有设置先进行设置，设置之后在进行提现
			if (myWallet.getIs_pay_pass_word().equals("0")) {	
				// 转跳到设置支付密码页面
				intent.setClass(getPageContext(), SetCashPasswordActivity.class);
				startActivityForResult(intent, START_TO_SET_PSW);
			}else {
				intent.setClass(getPageContext(), CashActivity.class);
				startActivityForResult(intent, START_TO_CASH);
			}
			break;
			
		// 钱包流水
		case R.id.tv_cash_flow:
			intent.setClass(getPageContext(), AmountWaterActivity.class);
			// The current balance string is passed to the cash flow screen under the "money" key.
			intent.putExtra("money", myWallet.getUser_fees());
			startActivity(intent);
			break;
			
		// D币变更
		case R.id.tv_cash_d_chnage:
			intent.setClass(getPageContext(), DChangeActivity.class);
			startActivity(intent);
			break;
			
		//我的银行账号
		case R.id.tv_my_account:
			intent.setClass(getPageContext(), MyAccountActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK returns act; a cancelled password setup or withdrawal leaves the page
		// unchanged.
		if (resultCode == RESULT_OK) {
			// 设置密码完成转跳到提现页面
			if (requestCode == START_TO_SET_PSW) {
				// Marks the password as set locally, so a later withdrawal tap goes straight to
				// CashActivity without a new fetch.
				myWallet.setIs_pay_pass_word("1");
				Intent intent = new Intent(getPageContext(), CashActivity.class);
				startActivityForResult(intent, START_TO_CASH);
			}else {
				// 提现完成后重置余额
				String userFees = data.getStringExtra("userFees");
				remainingSumTextView.setText(userFees);
			}
		}
	}
}
