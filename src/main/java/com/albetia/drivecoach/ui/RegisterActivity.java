/*
 * Registers a coach account by phone number. getCode checks the number and requests a verification
 * code on a worker thread. register checks all fields and the agreement box, then sends them,
 * along with the school, car type, subject and name extras, on a worker thread. Both post their
 * result codes to processHandlerMsg, which shows a toast per code. After a successful registration
 * it clears the tracked activities and opens AuditActivity.
 */
package com.albetia.drivecoach.ui;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.UserDataManager;
import com.albetia.drivecoach.data.ZzlDataManager;
import com.albetia.drivecoach.model.RegisterModel;
import com.albetia.drivecoach.utils.ShowTimerUtils;
import com.albetia.drivecoach.utils.TurnsUtils;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHActivityUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

public class RegisterActivity extends HHBaseActivity implements
		View.OnClickListener {
	private EditText telEditText;// 手机号码
	private EditText codeEditText;// 验证码
	private EditText pswEditText;// 登录密码
	private EditText pswsureEditText;// 确认密码
	private TextView getCodeTextView;// 获取验证码▲
	private TextView haveTextView;// 已有账号？▲
	private TextView sureTextView;// 确认▲
	private TextView agreeTextView;// 我同意《协议》*
	private CheckBox box;

	private final int GET_CODE = 0;
	private final int REGISTER = 1;
	/**
	 * This value is handed to ShowTimerUtils together with the get-code button once a code has
	 * been sent.
	 */
	private final int latterTime = 60;

	private static final int REQUEST_FOR_SCHOOL = 3;
	private static final int REQUEST_FOR_CAR_TYPE = 4;

	private String school_id;
	private String car_type_id;
	private String name;// 名字
	private String subject_id;//科目
	
	private RegisterModel model;
	
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_register,
				null);
		telEditText = getViewByID(view, R.id.et_register_tel);
		codeEditText = getViewByID(view, R.id.et_register_code);
		pswEditText = getViewByID(view, R.id.et_register_psw);
		pswsureEditText = getViewByID(view, R.id.et_register_psw_sure);
		getCodeTextView = getViewByID(view, R.id.et_register_get_code);
		haveTextView = getViewByID(view, R.id.et_register_have);
		sureTextView = getViewByID(view, R.id.et_register_sure);
		agreeTextView = getViewByID(view, R.id.et_register_agree);
		box = getViewByID(view, R.id.et_register_box);
		return view;
	}

	@Override
	public void initValues() {
		// Adding this activity to HHActivityUtils means the clearActivity call after a successful
		// registration also covers it.
		HHActivityUtils.getInstance().addActivity(this);
		setPageTitle(R.string.title_register);
		
		// These extras come from the launching screen; when they are missing, name and school_id
		// fall back to the values below, while car_type_id and subject_id may stay null.
		name=getIntent().getStringExtra("name");
		school_id=getIntent().getStringExtra("id");
		car_type_id=getIntent().getStringExtra("type");
		subject_id=getIntent().getStringExtra("subject");
		name=TextUtils.isEmpty(name)?"Tom":name;
		school_id=TextUtils.isEmpty(school_id)?"1":school_id;
		name=TextUtils.isEmpty(name)?"1":name;
	}

	@Override
	public void initListeners() {
		telEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Keeps at most 11 trimmed characters; pasting 13 digits keeps the first 11. The
				// setText call runs this watcher again, but the text then fits, so it does not
				// loop.
				String string = s.toString().trim();
				if (string.length() > 11) {
					telEditText.setText(string.substring(0, 11));
				}
			}
		});
		getCodeTextView.setOnClickListener(this);
		haveTextView.setOnClickListener(this);
		agreeTextView.setOnClickListener(this);
		box.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The intent is built on every click but only used by the agreement branch, which opens
		// help page "4".
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.et_register_get_code:// 获取验证码
			getCode();
			break;
		case R.id.et_register_have:// 已有账号
			HHActivityUtils.getInstance().closeActivity(3);
			break;
		case R.id.et_register_sure:// 注册
			register();
			break;
		case R.id.et_register_agree:
			intent.setClass(getPageContext(), WebViewHelperActivity.class);
			intent.putExtra("helper_id", "4");
			intent.putExtra("title", getString(R.string.agree_3));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	/** 注册 */
	private void register() {
		// Checks run in a fixed order and stop at the first failure with its own toast: phone,
		// code, password, confirmation, then the agreement box.
		final String tel = telEditText.getText().toString().trim();
		if (TextUtils.isEmpty(tel)) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.hint_login_name);
		} else if (!TurnsUtils.isTel(tel)) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.istel);
		} else {
			final String verify_code = codeEditText.getText().toString().trim();
			if (TextUtils.isEmpty(verify_code)) {
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.hint_register_code);
			} else {
				final String psw = pswEditText.getText().toString()
						.trim();
				if (TextUtils.isEmpty(psw)) {
					HHTipUtils.getInstance().showToast(getPageContext(),
							R.string.hint_login_psw);
				} else if (psw.length() < 6 || psw.length() > 16) {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.tip_psw);
				} else {
					String pswsure = pswsureEditText .getText().toString().trim();
					if (TextUtils.isEmpty(pswsure)) {
						HHTipUtils.getInstance().showToast(getPageContext(),
								R.string.hint_login_psw_sure);
					} else if (!pswsure.equals(psw)) {
						HHTipUtils.getInstance().showToast(getPageContext(),
								R.string.psw_sure_error);
					} else if(!box.isChecked()){
						HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.hint_agree));
					} else {
						final String device_token=UserInfoUtils.getUserInfo(getPageContext(), "device_token");
						HHTipUtils.getInstance().showProgressDialog(
								getPageContext(), R.string.register_ing, false);
						new Thread(new Runnable() {
							@Override
							public void run() {
								String result=UserDataManager.register(name, car_type_id, subject_id, school_id, device_token, verify_code, psw, tel);
								HHLog.i("RegisterActivity", "result=="+result);
								model=HHModelUtils.getModel("code", "result", RegisterModel.class, result, true);
								int code=JsonParse.getResponseCode(result);
								Message message=getNewHandlerMessage();
								message.what=REGISTER;
								message.arg1=code;
								sendHandlerMessage(message);
							}
						}).start();
					}
				}
			}
		}
	}

	/** 获取验证码 */
	private void getCode() {
		final String tel = telEditText.getText().toString().trim();
		if (TextUtils.isEmpty(tel)) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.hint_login_name);
		} else if (!TurnsUtils.isTel(tel)) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.istel);
		} else {
			HHTipUtils.getInstance().showProgressDialog(getPageContext(),
					R.string.get_code_ing, false);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The "0" argument and the number go to the code request; the server's reply
					// code alone decides which toast is shown.
					String result = ZzlDataManager.getVerificationCode("0", tel);
					int code = JsonParse.getResponseCode(result);
					Message message = getNewHandlerMessage();
					message.what = GET_CODE;
					message.arg1 = code;
					sendHandlerMessage(message);
				}
			}).start();
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case GET_CODE:
			HHTipUtils.getInstance().dismissProgressDialog();
			// For code requests, 103 means a bad number, 104 means the number is already used, and
			// 105 means it is not registered. Any code other than -1 or 100 shows the generic
			// failure message.
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.get_code_su);
				ShowTimerUtils.getInstance().showTimer(getCodeTextView,
						latterTime, getPageContext());
				break;
			case 103:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.istel);
				break;
			case 104:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.tel_have);
				break;
			case 105:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.tel_have_not);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.get_code_fa);
				break;
			}
			break;
		case REGISTER:
			HHTipUtils.getInstance().dismissProgressDialog();
			// For registration, the same numbers mean something else: 104 is a wrong code, 105 an
			// expired code and 106 a registered number.
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.register_su);
				Intent intent=new Intent(getPageContext(), AuditActivity.class);
				intent.putExtra("is_audit", "1");
				
				// Closing the tracked activities before starting AuditActivity leaves the audit
				// screen as the only page in the flow; "1" is passed as is_audit.
				HHActivityUtils.getInstance().clearActivity();
				
				startActivity(intent);
				finish();
				break;
			case 103:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.istel);
				break;
			case 104:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.code_error);
				break;
			case 105:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.code_out_time);
				break;
			case 106:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.tel_register_ed);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.register_fa);
				break;
			}
			break;
		}
	}

}
