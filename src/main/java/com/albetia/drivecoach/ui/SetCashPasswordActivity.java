/*
 * Sets the user's payment password after SMS verification. One button requests a code for the
 * logged-in phone number; the other checks the inputs and submits the code, user id and password.
 * Both network calls run on worker threads and pass the server's response code in arg1 to
 * processHandlerMsg, which dismisses the progress dialog and maps each code to a toast. A
 * successful code request starts a countdown on the send button, and a successful submit returns
 * RESULT_OK and closes the page. The phone number and user id are read in initValues, before
 * either request can run.
 */
package com.albetia.drivecoach.ui;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.ZzlDataManager;
import com.albetia.drivecoach.utils.ShowTimerUtils;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

/**
 * 设置支付密码
 */
public class SetCashPasswordActivity extends HHBaseActivity implements OnClickListener {

	/** 验证码编辑框*/
	private EditText verification_codeEditText;

	/** 支付密码编辑框*/
	private EditText cash_passwordEditText;

	/** 再次输入支付密码编辑框*/
	private EditText cash_password_againEditText;

	/** 用户登录手机号*/
	protected String user_tel;

	/** 提示文本框*/
	private TextView tipTextView;

	/** 发送验证码文本框*/
	private TextView send_verification_codeTextView;

	/** 获取验证码*/
	protected static final int GET_VERIFICATION_CODE = 0;

	/** 确定*/
	private static final int SURE=1;

	/** 用户id*/
	protected String user_id;

	/** 验证码需重新发送的时间*/
	private int latterTime = 60;

	/** 确定文本框*/
	private TextView sureTextView;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_set_cash_password, null);
		verification_codeEditText = HHViewHelper.getViewByID(view, R.id.et_verification_code);
		cash_passwordEditText = HHViewHelper.getViewByID(view, R.id.et_cash_password);
		cash_password_againEditText = HHViewHelper.getViewByID(view, R.id.et_cash_password_again);
		send_verification_codeTextView = HHViewHelper.getViewByID(view, R.id.tv_send_verification_code);
		tipTextView = HHViewHelper.getViewByID(view, R.id.tv_code_tip);
		sureTextView = HHViewHelper.getViewByID(view, R.id.tv_sure);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.set_cash_password);
		// Phone and user id come from stored login info. The tip shows the number from index 7 on,
		// which for an 11-digit number is its last four digits.
		user_tel = UserInfoUtils.getUserInfo(getPageContext(), "login_name");
		user_id = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
		String lastNumber = user_tel.substring(7);
		tipTextView.setText(String.format(getString(R.string.tip_verification_code), lastNumber));
	}

	@Override
	public void initListeners() {
		send_verification_codeTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
	}
	
	/**
	 * 获取验证码
	 */
	private void getCode(){
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.geting_verification_code);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = ZzlDataManager.getVerificationCode("2",user_tel);
				int code = JsonParse.getResponseCode(result);
				Message message=new Message();
				message.what=GET_VERIFICATION_CODE;
				message.arg1=code;
				sendHandlerMessage(message);
			}
		}).start();
	}
	
	/**
	 * 输入信息之后确定
	 */
	private void sure(){
		// Checks run one at a time and stop at the first failure: code present, password present,
		// password length, confirmation present, both passwords equal. Only when all pass is the
		// request sent.
		final String verification_code = verification_codeEditText.getText().toString().trim();
		if (TextUtils.isEmpty(verification_code)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_verification_code);
		}else {
			final String cash_password = cash_passwordEditText.getText().toString().trim();
			if (TextUtils.isEmpty(cash_password)) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_cash_password);
			}else {
				// Lengths are counted after trimming and are inclusive: 6 and 16 pass, while 5 and
				// 17 show the length hint.
				if (cash_password.length() < 6 || cash_password.length() > 16) {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.tip_psw);
				}else {
					String cash_password_again = cash_password_againEditText.getText().toString().trim();
					if (TextUtils.isEmpty(cash_password_again)) {
						HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_cash_password_again);
					}else {
						if (!cash_password.equals(cash_password_again)) {
							HHTipUtils.getInstance().showToast(getPageContext(), R.string.cash_password_error);
						}else {
							HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.setting_cash_password);
							new Thread(new Runnable() {
								@Override
								public void run() {
									// The thread uses the final copies read on the UI thread, so
									// later edits to the fields do not change what is sent.
									String result = ZzlDataManager.getSetCashPassword(verification_code,user_id,cash_password);
									int code = JsonParse.getResponseCode(result);
									Message message = new Message();
									message.what = SURE;
									message.arg1 = code;
									sendHandlerMessage(message);
								}
							}).start();
						}
					}
				}
			}
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The dialog is dismissed for every message, before any code is looked at.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_VERIFICATION_CODE:
			// For the code request, 103, 104 and 105 each have their own toast. Only 100 starts
			// the resend countdown with latterTime (60), and unlisted codes show the general
			// failure toast.
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 103:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.phone_number_error);
				break;
			case 104:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.has_been_registered);
				break;
			case 105:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.has_no_been_registered);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.get_verification_code_success);
				ShowTimerUtils.getInstance().showTimer(send_verification_codeTextView, latterTime, getPageContext());
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.get_verification_code_fail);
				break;
			}
			break;

		case SURE:
			// For submission, 103 and 104 have their own verification-code toasts; the same
			// numbers mean different things here than in the code request. Only 100 sets RESULT_OK
			// and finishes.
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.set_cash_password_success);
				setResult(RESULT_OK);
				finish();
				break;
			case 103:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.verification_code_error);
				break;
			case 104:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.verification_code_out_time);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.set_cash_password_fail);
				break;
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The button id decides between submitting the form and requesting a code.
		switch (v.getId()) {
		case R.id.tv_sure:
			sure();
			break;
		case R.id.tv_send_verification_code:
			getCode();
			break;

		default:
			break;
		}
	}
}
