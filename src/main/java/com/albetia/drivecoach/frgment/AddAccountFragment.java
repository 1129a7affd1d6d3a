/*
 * Screen for adding an account of one of two types, guarded by a verification code requested for
 * the logged-in user's phone number. initView binds the form fields. initValues reads the stored
 * login name and user id, then shows the type label and the tail of the phone number. Clicks
 * either request a code, toggle the default flag or submit the form. Both network calls run on a
 * plain background thread and post a Message: its what field says which request finished, and its
 * arg1 holds the parsed response code. processHandlerMsg then closes the progress dialog and maps
 * that code to a toast.
 */
package com.albetia.drivecoach.frgment;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.ZzlDataManager;
import com.albetia.drivecoach.utils.ShowTimerUtils;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.frag.HHBaseFragment;

public class AddAccountFragment extends HHBaseFragment implements View.OnClickListener {

	private EditText verification_codeEditText;
	private EditText account_numberEditText;
	private EditText nameEditText;
	private TextView send_verification_codeTextView;
	private TextView account_typeTextView;
	private TextView no_chooseTextView;
	private TextView add_account_tipTextView;
	private TextView sure_addTextView;
	/**
	 * Stays 1 when the no-argument constructor is used. A value other than 0 or 1 leaves the type
	 * label unset, but it is still sent to the server as a string.
	 */
	private int account_type = 1;//0 表示支付宝，1 表示微信
	private String phone_number;
	/**
	 * Seconds handed to the countdown that starts after a code is sent successfully.
	 */
	private int latterTime = 60;
	//是否设置为默认,默认为0
	private String is_default = "0";

	/**
	 * These go into Message.what, so processHandlerMsg can tell the two background replies apart.
	 */
	protected static final int GET_VERIFICATION_CODE = 0;
	protected static final int SURE_ADD = 1;
	//用户ID
	private String user_id;
   public AddAccountFragment() {
	}
	
	/**
	 * @param account_type 0 表示支付宝，1 表示微信
	 */
	public AddAccountFragment(int account_type) {
		this.account_type = account_type;
	}
	
	@Override
	public View initView() {
		// Both account types use the same layout; only the type label set in initValues differs.
		View view = View.inflate(getPageContext(), R.layout.fragment_add_account_weixin , null);
		verification_codeEditText = (EditText) HHViewHelper.getViewByID(view, R.id.et_verification_code);
		account_numberEditText = (EditText) HHViewHelper.getViewByID(view, R.id.et_account_number);
		nameEditText = (EditText) HHViewHelper.getViewByID(view, R.id.et_name);
		send_verification_codeTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_send_verification_code);
		account_typeTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_account_type);
		no_chooseTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_no_choose);
		add_account_tipTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_code_tip);
		sure_addTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_sure_add);
		return view;
	}

	@Override
	public void initValues() {
		
		// Empties the base fragment's top layout before the form is shown.
		getBaseTopLayout().removeAllViews();
		if (account_type == 0) {
			account_typeTextView.setText(R.string.alipay_account);
		}else if(account_type == 1) {
			account_typeTextView.setText(R.string.wechat_account);
		}
		
		// Both values come from the stored login info. The phone number must be present and at
		// least 7 characters long for the substring below.
		phone_number = UserInfoUtils.getUserInfo(getPageContext(), "login_name");
		user_id = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
		
		// Keeps the characters from index 7 onward, so an 11-digit number leaves its last 4 digits
		// for the tip text.
		String lastNumber = phone_number.substring(7);
		add_account_tipTextView.setText(String.format(getString(R.string.tip_verification_code), lastNumber));
		// This listener is set here while the other two are set in initListeners; all three lead
		// to onClick.
		no_chooseTextView.setOnClickListener(this);
	}

	@Override
	public void initListeners() {
		send_verification_codeTextView.setOnClickListener(this);
		sure_addTextView.setOnClickListener(this);
	}

	
	private void changeDefaultState() {
		// Flips is_default between "0" and "1" and swaps the right-hand drawable to match, so the
		// flag that sureAdd sends always agrees with the icon shown.
		if (is_default.equals("1")) {
			is_default = "0";
			no_chooseTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.no_choose, 0);
		} else {
			is_default = "1";
			no_chooseTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.choose, 0);
		}
	}

	private void getCode() {
		// The dialog stays up until processHandlerMsg dismisses it when the reply message arrives.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.geting_verification_code);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A blocking call returning the response string, so it runs off the main thread.
				// The code parsed from it reaches processHandlerMsg through sendHandlerMessage.
				String result = ZzlDataManager.getVerificationCode("2", phone_number);
				HHLog.e("zzl", "getCode() result = " + result);
				int code = JsonParse.getResponseCode(result);
				Message message = new Message();
				message.what = GET_VERIFICATION_CODE;
				message.arg1 = code;
				sendHandlerMessage(message);
				HHLog.e("zzl", "getCode() code = " + code);
			}
		}).start();
	}
	private void sureAdd() {
		// Fields are checked in the order code, account number, name; the first empty one shows
		// its toast and nothing is sent. Values are trimmed, so input made only of spaces counts
		// as empty.
		final String verificationCode = verification_codeEditText.getText().toString().trim();
		if (TextUtils.isEmpty(verificationCode)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_verification_code);
		} else {
			final String accountNumber = account_numberEditText.getText().toString().trim();
			if (TextUtils.isEmpty(accountNumber)) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_account_number);
			} else {
				final String name = nameEditText.getText().toString().trim();
				if (TextUtils.isEmpty(name)) {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_name);
				} else {
					HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.adding);
					new Thread(new Runnable() {
						@Override
						public void run() {
							// account_type is sent as its decimal string, so 1 becomes "1".
							// is_default and user_id are fields read when this thread runs, not
							// when the button was pressed.
							String result = ZzlDataManager.getAddAccount(name,verificationCode, account_type+"", accountNumber, is_default, user_id);
							int code = JsonParse.getResponseCode(result);
							HHLog.e("zzl", "sureAdd() code = " + code);
							Message message = new Message();
							message.arg1 = code;
							message.what = SURE_ADD;
							sendHandlerMessage(message);
						}
					}).start();
				}
			}
		}
		
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed before the switch, so every message closes the progress dialog, including an
		// unknown what value.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_VERIFICATION_CODE:
			switch (msg.arg1) {
			// Only a 100 reply starts the latterTime countdown on the send label; every other code
			// only shows a toast.
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.get_verification_code_success);
				ShowTimerUtils.getInstance().showTimer(send_verification_codeTextView, latterTime,getPageContext());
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
			// -1 gets the network-error toast; codes with no case of their own fall back to the
			// generic failure text.
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.get_verification_code_fail);
				break;
			}
			break;
		case SURE_ADD:
			switch (msg.arg1) {
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.add_account_success);
				// Success closes the hosting activity; every other code keeps the form open with
				// its entered values.
				getActivity().finish();
				break;	
			case 103:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.add_account_same);
				break;
			case 104:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.verification_code_error);
				break;
			case 105:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.verification_code_out_time);
				break;
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.add_account_fail);
				break;
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		// Clicks on views with ids not listed here are ignored.
		switch (v.getId()) {
		case R.id.tv_send_verification_code:
			getCode();
			break;
		case R.id.tv_no_choose:
			changeDefaultState();
			break;
		case R.id.tv_sure_add:
			sureAdd();
			break;
		}
	}
}
