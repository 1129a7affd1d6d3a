/*
 * Resets a forgotten password with two server calls keyed by phone number: one requests a
 * verification code, the other submits that code with a new password. getCode and submit each
 * validate input on the UI thread, show a progress dialog, and call ZzlDataManager on a new
 * thread. The parsed response code comes back as arg1, with what set to GET_VERIFICATION_CODE or
 * SUBMIT. processHandlerMsg dismisses the dialog and maps each code to a toast for that request
 * type. A successful code request starts a countdown on the send button, and a successful reset
 * finishes the activity. Nothing here makes getCode run before submit.
 */
package com.albetia.drivecoach.ui;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.ZzlDataManager;
import com.albetia.drivecoach.utils.ShowTimerUtils;
import com.albetia.drivecoach.utils.TurnsUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

/**
 * 忘记密码
 *
 */
public class GetBackPasswordActivity extends HHBaseActivity implements View.OnClickListener {

	private EditText phone_numberEditText;	
	private EditText verification_codeEditText;	
	private EditText passwordEditText;		
	private EditText confirm_passwordEditText;	
	private TextView send_verification_codeTextView;	
	private TextView submitTextView;		
	/**
	 * These two what values let one handler tell the code request's reply from the submit reply.
	 * The same server code means different things in each, e.g. 104 and 105.
	 */
	protected static final int GET_VERIFICATION_CODE = 0;	
	protected static final int SUBMIT = 1;		
	/**
	 * Countdown length passed to ShowTimerUtils after a successful code request; it is never
	 * changed in this class.
	 */
	private int latterTime = 60;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_get_back_password, null);
		phone_numberEditText = HHViewHelper.getViewByID(view, R.id.et_phone_number);
		verification_codeEditText = HHViewHelper.getViewByID(view, R.id.et_verification_code);
		passwordEditText = HHViewHelper.getViewByID(view, R.id.et_password);
		confirm_passwordEditText = HHViewHelper.getViewByID(view, R.id.et_confirm_password);
		send_verification_codeTextView = HHViewHelper.getViewByID(view, R.id.tv_send_verification_code);
		submitTextView = HHViewHelper.getViewByID(view, R.id.tv_submit);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.forget_password);
	}

	@Override
	public void initListeners() {
		send_verification_codeTextView.setOnClickListener(this);
		submitTextView.setOnClickListener(this);
	}

	/** 获取验证码 **/
	private void getCode() {
		// 1、获取界面参数，并验证参数是否合法
		final String phone_number = phone_numberEditText.getText().toString().trim();
		// Checks run in order and stop at the first failure, so only one toast shows. Emptiness is
		// checked before format, so a blank field gets the input prompt rather than the format
		// error.
		if (TextUtils.isEmpty(phone_number)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_phone_number);
			return;
		}
		if (!TurnsUtils.isTel(phone_number)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.phone_number_error);
			return;
		}
		// 2、加载动画提示
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.geting_verification_code);
		// 3、加载网络请求，完成网络请求
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 获取验证码接口
				String json = ZzlDataManager.getVerificationCode("1", phone_number);
				HHLog.e("zzl", "result = " + json);
				// 4、解析数据，并得到Code
				int code = JsonParse.getResponseCode(json);
				Message msg = new Message();
				msg.what = GET_VERIFICATION_CODE;
				msg.arg1 = code;
				sendHandlerMessage(msg);
				HHLog.e("zzl", "code = " + code);
			}
		}).start();
	}

	/** 提交信息 **/
	private void submit() {
		// 1、获取界面参数，并验证参数是否合法
		final String phone_number = phone_numberEditText.getText().toString().trim();
		// The phone checks from getCode are repeated because the number may have been edited after
		// a code was requested.
		if (TextUtils.isEmpty(phone_number)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_phone_number);
			return;
		}
		if (!TurnsUtils.isTel(phone_number)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.phone_number_error);
			return;
		}
		final String verification_code = verification_codeEditText.getText().toString().trim();
		if (TextUtils.isEmpty(verification_code)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_verification_code);
			return;
		}
		final String password = passwordEditText.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_password);
			return;
		}
		// Length is counted after trimming, so "  abc12  " counts as 5 characters and is rejected.
		// Six or more non-edge characters pass.
		if (password.length() < 6) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.tip_psw);
			return;
		}
		final String confirm_password = confirm_passwordEditText.getText().toString().trim();
		if (TextUtils.isEmpty(confirm_password)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_confirm_password);
			return;
		}
		// Both values are compared after trimming, so they match even if only one had surrounding
		// spaces.
		if (!password.equals(confirm_password)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.confirm_password_unequal_password);
			return;
		}
		// 2、加载动画提示
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.submitting);
		// 3、加载网络请求，完成网络请求
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Arguments are passed in the order code, password, phone.
				String json = ZzlDataManager.getBackPassword(verification_code, password, phone_number);
				// 4、解析数据，并得到Code
				int code = JsonParse.getResponseCode(json);
				Message message = new Message();
				message.arg1 = code;
				message.what = SUBMIT;
				sendHandlerMessage(message);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// The dialog is closed before dispatch, so replies to either request clear it.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_VERIFICATION_CODE:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);//网络错误
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.get_verification_code_success);// 获取验证码成功
				//显示倒计时
				ShowTimerUtils.getInstance().showTimer(send_verification_codeTextView,latterTime,getPageContext());
				break;
			case 103:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.phone_number_error);//手机号错误
				break;
			case 104:
				// For a code request, 104 means the number is already registered and 105 means it
				// is not registered yet.
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.has_been_registered);// 已经存在
				break;
			case 105:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.has_no_been_registered);// 此用户尚未注册
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.get_verification_code_fail);// 获取验证码失败
				break;
			}
			break;
		case SUBMIT:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);// 网络错误
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.get_back_password_success);//找回密码成功
				// Only success closes the screen; every error keeps the entered fields for
				// correction.
				finish();
				break;
			case 103:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.phone_number_error);// 手机号错误
				break;
			// For a submit, 104 means the account does not exist and 105 means the code is wrong,
			// unlike the code-request meanings above.
			case 104:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.non_existent);// 不存在
				break;
			case 105:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.verification_code_error);// 验证码错误
				break;
			case 106:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.verification_code_out_time);// 验证码已过期
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.get_back_password_fail);// 找回密码失败
				break;
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks on the send-code text go to getCode and clicks on submit go to submit; any other
		// id does nothing.
		switch (v.getId()) {
		case R.id.tv_send_verification_code://获取验证码
			getCode();
			break;
		case R.id.tv_submit://提交
			submit();
			break;
		}
	}
}
