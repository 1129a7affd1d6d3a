/*
 * Lets the logged-in user replace their phone number in two steps: request a verification code for
 * the new number, then submit that code together with the number and the stored user id. Both
 * network calls run on plain background threads that only post a Message carrying the parsed
 * response code. processHandlerMsg then shows toasts and updates views on the handler side,
 * switching on what (which request) and arg1 (the response code). The number field is capped at 11
 * characters while typing, and a successful change opens LoginActivity and then calls
 * HHActivityUtils.clearActivity.
 */
package com.albetia.drivecoach.ui;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.ZzlDataManager;
import com.albetia.drivecoach.utils.ShowTimerUtils;
import com.albetia.drivecoach.utils.TurnsUtils;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHActivityUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

/** 更改手机号码页面 */
public class ChangeTelActivity  extends HHBaseActivity implements View.OnClickListener {
	/**
	 * Holds the new phone number; getCode and getChangeTelInfo both read and validate it.
	 */
	private EditText et_tel;
	private TextView tv_code, tv_sure;
	private EditText et_code;

	/**
	 * Message.what for the change-number response; it must differ from GET_CODE (0) so
	 * processHandlerMsg can tell the two responses apart.
	 */
	private final int GET_RESULT = 1;
	/**
	 * Countdown length handed to ShowTimerUtils for the code button once a code has been sent.
	 */
	private final int latterTime = 60;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_change_tel, null);
		et_tel = (EditText) getViewByID(view, R.id.et_change_tel);
		tv_code = (TextView) getViewByID(view, R.id.tv_change_tel_get_code);
		et_code = (EditText) getViewByID(view, R.id.et_change_tel_code);
		tv_sure = (TextView) getViewByID(view, R.id.et_change_tel_sure);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.change_tel);
	}

	@Override
	public void initListeners() {
		et_tel.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString().trim();
				// Truncates the trimmed text to 11 characters. The setText call fires this watcher
				// again, but that pass sees at most 11 characters and does nothing, so there is no
				// loop. For example, pasting "123456789012" (12 characters) leaves "12345678901".
				if (str.length() > 11) {
					et_tel.setText(str.substring(0, 11));
					// Moves the cursor to the end; setText would otherwise leave it at the start.
					// Index 11 is valid because the text is now exactly 11 characters long.
					et_tel.setSelection(11);
				}
			}
		});
		tv_code.setOnClickListener(this);
		tv_sure.setOnClickListener(this);
	}

	/**
	 * Checks run in order: empty, then format via TurnsUtils.isTel, then equality with the stored
	 * login_name. Each failure shows its own toast and returns without a request.
	 */
	private void getCode() {
		final String tel = et_tel.getText().toString().trim();
		if (TextUtils.isEmpty(tel)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_phone_number);
		} else if (!TurnsUtils.isTel(tel)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.phone_number_error);
		} else {
			String oldTel = UserInfoUtils.getUserInfo(getPageContext(), "login_name");
			// A code request for the number already on the account is refused locally, before any
			// network call.
			if(tel.equals(oldTel)){
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.phone_number_err);
				return;
			}
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Runs off the UI thread; the response is reduced to an int code and passed
					// back through the handler instead of touching views here.
					String result = ZzlDataManager.getVerificationCode("2", tel);
					int code = JsonParse.getResponseCode(result);
					Message message = getNewHandlerMessage();
					message.what = GET_CODE;
					message.arg1 = code;
					sendHandlerMessage(message);
				}
			}).start();
		}
	}

	// 提交更改手机号
	private void getChangeTelInfo() {
		// The number is validated again because it may have been edited after the code was
		// requested; this path does not compare it with the stored login name.
		final String tel = et_tel.getText().toString().trim();
		if (TextUtils.isEmpty(tel)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_phone_number);
		} else if (!TurnsUtils.isTel(tel)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.phone_number_error);
		} else {
			final String verify_code = et_code.getText().toString().trim();
			if (TextUtils.isEmpty(verify_code)) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_register_code);
			} else {
				// The user id is read before the worker starts and captured as a final local for
				// the Runnable.
				final String user_id = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
				new Thread(new Runnable() {

					@Override
					public void run() {
						String result = ZzlDataManager.getChangeTel(user_id, verify_code, tel);
						int code = JsonParse.getResponseCode(result);
						Message message = new Message();
						message.what = GET_RESULT;
						message.arg1 = code;
						sendHandlerMessage(message);
					}
				}).start();
			}
		}
	}

	/**
	 * Message.what for the verification-code response.
	 */
	protected static final int GET_CODE = 0;

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case GET_CODE:
			// arg1 is the code from JsonParse.getResponseCode: -1 gives net_error, 100 gives
			// success and starts the countdown, 103–105 give their specific toasts, and any other
			// value gives get_code_fa.
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.get_code_su);
				// 成功
				ShowTimerUtils.getInstance().showTimer(tv_code, latterTime, getPageContext());
				break;
			case 103: // 手机号码有误
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.istel);
				break;
			case 104: // 手机号已被注册
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.tel_have);
				break;
			case 105: // 手机号未被注册
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.tel_have_not);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.get_code_fa);
				break;
			}
			break;
		case GET_RESULT:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.update_su);
				// 成功
				Intent intent = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent);
				HHActivityUtils.getInstance().clearActivity();
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.update_fa);
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id; tv_sure uses the id et_change_tel_sure even though it is a
		// TextView.
		switch (v.getId()) {
		case R.id.tv_change_tel_get_code:
			getCode();
			break;
		case R.id.et_change_tel_sure:
			getChangeTelInfo();
			break;
		default:
			break;
		}
	}

}
