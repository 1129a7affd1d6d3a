/*
 * Runs the withdrawal screen. On load it fetches the page data, which is the balance plus an
 * optional default account, on a worker thread, and processHandlerMsg turns the response code into
 * a load state. The user can pick another payout account through ChooseMyAccountActivity, enter an
 * amount and a password of 6 to 16 characters, and submit; that request also runs off the main
 * thread and reports back through the handler. On success the remaining balance is computed
 * locally and returned to the caller as the "userFees" extra before the page finishes.
 * cashPageInfo, accountInfoModel and resultModel are written by worker threads and read on the
 * main thread after the matching handler message arrives.
 */
package com.albetia.drivecoach.ui;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.ZzlDataManager;
import com.albetia.drivecoach.model.AccountInfoModel;
import com.albetia.drivecoach.model.CashPageInfoModel;
import com.albetia.drivecoach.model.MyAccountModel;
import com.albetia.drivecoach.model.cashResultModel;
import com.albetia.drivecoach.utils.CommonUtils;
import com.albetia.drivecoach.utils.TurnsUtils;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;

/**
 * <提现>
 * 
 */
public class CashActivity extends HHBaseDataActivity implements View.OnClickListener {
	// 我的余额
	private TextView can_cash_numberTextView;
	// 提现金额
	private EditText cash_numberEditText;
	// 选择提现账户
	private TextView choose_cash_number_accountTextView;
	// 提现密码
	private EditText cash_PswEditText;
	// 提现提现账户
	private LinearLayout accountLinearLayout;
	// 图标
	private TextView photoTextView;
	// 姓名
	private TextView nameTextView;
	// 账号
	private TextView account_numberTextView;
	// 提交申请
	private TextView submit_applicationTextView;
	// 该选择的账户
	private MyAccountModel chooseAccount;

	/**
	 * Written by the load thread. Read by initValues for display and by the submit thread to
	 * compute the new balance.
	 */
	private CashPageInfoModel cashPageInfo;
	private AccountInfoModel accountInfoModel;

	private LinearLayout doLinearLayout;
	/*****************************
	 * request
	 **********************************/
	private static final int REQUEST_FOR_ACCOUNT = 2;

	/*****************************
	 * handler
	 **********************************/
	private static final int GET_MY_WALLET = 0;
	private static final int GET_CASH = 1;

	/**
	 * Assigned by the submit thread before the GET_CASH message is posted, so the handler reads
	 * the value from the same request.
	 */
	private cashResultModel resultModel;

	private String user_id;

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.withdraw_cash);
		user_id = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
		HHLog.e("zzl", "user_id = " + user_id);
		return false;
	}

	@Override
	public void onPageLoad() {
		getCashPageInfo();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_cash, null);
		can_cash_numberTextView = HHViewHelper.getViewByID(view,
				R.id.tv_can_cash_number);
		cash_numberEditText = HHViewHelper.getViewByID(view,
				R.id.et_cash_number);
		choose_cash_number_accountTextView = HHViewHelper.getViewByID(view,
				R.id.tv_choose_cash_number_account);
		cash_PswEditText = HHViewHelper.getViewByID(view,
				R.id.et_cash_password);
		accountLinearLayout = HHViewHelper
				.getViewByID(view, R.id.ll_account);
		photoTextView = HHViewHelper.getViewByID(view, R.id.tv_photo);
		nameTextView = HHViewHelper.getViewByID(view, R.id.tv_name);
		account_numberTextView = HHViewHelper.getViewByID(view,
				R.id.tv_account_number);
		doLinearLayout = HHViewHelper.getViewByID(view, R.id.ll_do);
		submit_applicationTextView = HHViewHelper.getViewByID(view,
				R.id.tv_submit_application);
		return view;
	}

	@Override
	public void initValues() {
		// Relies on the load having produced both cashPageInfo and its account info.
		can_cash_numberTextView.setText(cashPageInfo.getUser_fees());
		// An empty account id means there is no default account, so the account row stays hidden
		// until one is picked. Otherwise the account info is copied into a MyAccountModel so that
		// it and a picked account share one display path.
		if (TextUtils.isEmpty(accountInfoModel.getUser_account_id())) {
			accountLinearLayout.setVisibility(View.GONE);
		} else {
			chooseAccount = new MyAccountModel();
			chooseAccount.setAccount_type(accountInfoModel.getAccount_type());
			chooseAccount.setCard_master(accountInfoModel.getCard_master());
			chooseAccount.setUser_account(accountInfoModel.getUser_account());
			chooseAccount.setUser_account_id(accountInfoModel
					.getUser_account_id());
			showAccount();
		}
		doLinearLayout.setVisibility(View.GONE);
	}

	@Override
	public void initListeners() {
		choose_cash_number_accountTextView.setOnClickListener(this);
		submit_applicationTextView.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_FOR_ACCOUNT:
			switch (resultCode) {
			case RESULT_OK:
				// Only RESULT_OK from the picker replaces the chosen account; a cancel keeps the
				// previous one.
				chooseAccount = (MyAccountModel) data
						.getSerializableExtra("account");
				showAccount();
				break;
			}
			break;
		}
	}

	/**
	 * <获取提现界面的信息>
	 */
	private void getCashPageInfo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String jsonResult = ZzlDataManager
						.getCashPageInfo(user_id);
				// The response code carries the outcome. cashPageInfo is null when parsing yields
				// nothing, and accountInfoModel is derived from it in a way that tolerates that
				// null.
				int responseCode = JsonParse.getResponseCode(jsonResult);
				cashPageInfo = HHModelUtils.getModel("code", "result",
						CashPageInfoModel.class, jsonResult, true);
				accountInfoModel = cashPageInfo == null ? null : cashPageInfo.getAccount_info();
				Message msg = new Message();
				msg.what = GET_MY_WALLET;
				msg.arg1 = responseCode;
				// Posting through the handler moves the result back to the main thread for the UI
				// work.
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * <显示当前账户>
	 */
	private void showAccount() {
		// 显示提现账户信息
		// 类型
		if (chooseAccount.getAccount_type().equals("0")) {
			// Type "0" and type "1" each get their own icon; any other type leaves the previous
			// icon in place.
			photoTextView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.alipay2x, 0, 0, 0);
		} else if (chooseAccount.getAccount_type().equals("1")) {
			photoTextView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.weixin2x, 0, 0, 0);
		}

		// 姓名
		nameTextView.setText(chooseAccount.getCard_master());
		// 账号
		account_numberTextView.setText(chooseAccount.getUser_account());
		// 显示
		accountLinearLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * <提交>
	 */
	private void submit() {
		final String cash_number = cash_numberEditText.getText().toString()
				.trim();
		// The checks run in this order: amount, account, password present, then password length.
		// The first failure shows its toast and stops the submit.
		if (TextUtils.isEmpty(cash_number)) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.input_cash_number);
			return;
		}
		if (chooseAccount == null) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.choose_cash_number_account);
			return;
		}
		final String apply_take_pwd = cash_PswEditText.getText().toString()
				.trim();
		if (TextUtils.isEmpty(apply_take_pwd)) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.input_cash_password);
			return;
		}
		int length = apply_take_pwd.length();
		// Length is counted after trimming. For example, "12345" (5 characters) is rejected and
		// "123456" (6 characters) passes.
		if (length < 6 || length > 16) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.tip_psw);
			return;
		}
		// The dialog stays open until the GET_CASH branch of processHandlerMsg dismisses it.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.submitting_application);
		new Thread(new Runnable() {// 分子线程获取信息

					@Override
					public void run() {
						// 需要网络请求
						String jsonResult = ZzlDataManager.getCash(
								apply_take_pwd,
								chooseAccount.getUser_account_id(), cash_number,
								user_id);
						int responseCode = JsonParse
								.getResponseCode(jsonResult);
						resultModel = HHModelUtils.getModel("code", "result",
								cashResultModel.class, jsonResult, true);
						Message msg = new Message();
						// Only on code 100 is the new balance computed as the old fees minus the
						// requested amount, each parsed with 0 as the fallback. For example,
						// "100.50" minus "20" gives 80.5, which is passed through setDecimalCount
						// with 2 into "userFees".
						if (responseCode == 100) {
							float have = TurnsUtils.getFloat(
									cashPageInfo.getUser_fees(), 0)
									- TurnsUtils.getFloat(cash_number, 0);
							Intent intent = new Intent();
							intent.putExtra("userFees",
									CommonUtils.setDecimalCount(have, 2));
							// The result is set here, before the message is posted, so it is
							// already in place when the handler finishes the page.
							setResult(RESULT_OK, intent);
						}
						msg.what = GET_CASH;
						msg.arg1 = responseCode;
						sendHandlerMessage(msg);
					}
				}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		// 获取账户
		case GET_MY_WALLET:
			switch (msg.arg1) {
			// Code -1 only shows a network toast; the load state is not changed in that case.
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.net_error);
				break;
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
		// 提现
		case GET_CASH:
			HHTipUtils.getInstance().dismissProgressDialog();
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.submit_application_success);
				// The balance from the server's result is shown, and then the page is closed
				// straight away.
				can_cash_numberTextView.setText(resultModel.getFees());
				finish();
				break;
			// Codes 103 and 104 get their own toasts; any code not listed gets the generic failure
			// toast.
			case 103:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.cash_password_err);
				break;
			case 104:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.cash_number_too_more);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.submit_application_fail);
				break;
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_choose_cash_number_account:
			intent = new Intent(getPageContext(), ChooseMyAccountActivity.class);
			// Passes "choose" as true and expects the picked account back as the "account" extra
			// in onActivityResult under REQUEST_FOR_ACCOUNT.
			intent.putExtra("choose", true);
			startActivityForResult(intent, REQUEST_FOR_ACCOUNT);
			break;
		case R.id.tv_submit_application:
			submit();
			break;
		}
	}

}
