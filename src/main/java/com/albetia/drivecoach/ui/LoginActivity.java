/*
 * Logs a user in with a mobile number and password and opens the next page according to the
 * account's audit state. initValues fills the number and a circular avatar from the first stored
 * login-history row, and a dropdown popup lists every stored account. login validates the input on
 * the UI thread, then calls the server on a worker thread, which stores the parsed LoginModel in
 * the model field. On code 100 that thread also records the account in login history, and it
 * always posts LOGIN with the code in arg1. processHandlerMsg reads the shared model field to
 * choose between AuditActivity and MainActivity, so it depends on the worker having set it first.
 */
package com.albetia.drivecoach.ui;

import android.content.Intent;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.drivecoach.R;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.UserDataManager;
import com.albetia.drivecoach.db.DBManager;
import com.albetia.drivecoach.imp.LoginImg;
import com.albetia.drivecoach.imp.LoginNoteAdapterViewClickListener;
import com.albetia.drivecoach.model.LoginAccountNoteModel;
import com.albetia.drivecoach.model.LoginModel;
import com.albetia.drivecoach.model.ParmInfo;
import com.albetia.drivecoach.utils.GlideCircleTransform;
import com.albetia.drivecoach.utils.RegexUtils;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.drivecoach.view.ShowLoginPopupWindow;
import com.albetia.hhbaseutils.HHActivityUtils;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends HHBaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,
		LoginNoteAdapterViewClickListener,LoginImg{

	/**
	 * The handler message what-value for a finished login attempt.
	 */
	private static final int LOGIN = 0;

	// 中间布局
	private EditText telEditText, pswEditText;
	private CheckBox offPsw;
	private TextView sureTextView;
	private TextView forgetTextView;
	private TextView registerTextView;
	private ImageView allLoginImageView;
	/**
	 * Written by the login worker thread and read on the handler when the LOGIN message with code
	 * 100 is processed.
	 */
	private LoginModel model;
	private LinearLayout layout;
	
	private ImageView headImageView;
	
	
	//显示历史登陆账户的控件
	private ShowLoginPopupWindow popupWindow;
	//历史登陆相关信息集合
	private List<LoginAccountNoteModel> list = new ArrayList<LoginAccountNoteModel>();
	//历史登陆相关信息实体类
	private LoginAccountNoteModel noteModel=new LoginAccountNoteModel();

	@Override
	public View initView() {

		View view = View.inflate(getPageContext(), R.layout.activity_login,
				null);
		layout = getViewByID(view, R.id.rl_login_view);
		headImageView = getViewByID(view, R.id.img_login_head);
		telEditText = getViewByID(view, R.id.et_login_name);
		pswEditText = getViewByID(view, R.id.et_login_psw);
		offPsw = getViewByID(view, R.id.cb_psw_off);
		allLoginImageView = getViewByID(view, R.id.img_login_all_account);
		sureTextView = getViewByID(view, R.id.tv_login_sure);
		forgetTextView = getViewByID(view, R.id.tv_login_forget_psw);
		registerTextView = getViewByID(view, R.id.tv_login_register);
		return view;
	}

	@Override
	public void initValues() {
		HHActivityUtils.getInstance().addActivity(this);
		setPageTitle(R.string.title_login);
		//从数据库查询历史登录的信息集合
		list=DBManager.getInstance(getPageContext()).getAllLoginNote();
		// A null or empty history leaves the number field and avatar at their layout defaults.
		if(list!=null&&list.size()!=0){
			//Glide加载头像

			String login_name = list.get(0).getLogin_name();
			if (!TextUtils.isEmpty(login_name)) {
				telEditText.setText(login_name);
				telEditText.setSelection(login_name.length());
			}
			String path = list.get(0).getHead_image();
			if (!TextUtils.isEmpty(path)){
				// Glide loads the avatar, crops it to a circle, and shows default_img_c both while
				// loading and if the load fails.
				Glide.with(getPageContext())
						.load(path)
						.placeholder(R.drawable.default_img_c)
						.transform(new GlideCircleTransform(getPageContext()))
						.error(R.drawable.default_img_c)
						.crossFade().into(headImageView);
			}
		}

	}

	@Override
	public void initListeners() {
		allLoginImageView.setOnClickListener(this);
		offPsw.setOnCheckedChangeListener(this);
		sureTextView.setOnClickListener(this);
		forgetTextView.setOnClickListener(this);
		registerTextView.setOnClickListener(this);
		//点击空白布局隐藏弹出的软键盘
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(getPageContext().INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		// The intent is built for every click but is used only by the forget-password and register
		// branches.
		Intent intent = new Intent();
		switch (v.getId()) {
	
		case R.id.img_login_all_account:
			// History is re-read on every tap so the popup reflects earlier deletions;
			// adapterViewClick later reads avatars from this same list field by position.
			list=DBManager.getInstance(getPageContext()).getAllLoginNote();
			if (list.size() != 0) {
				HHLog.e("zzl", "list == "+list.get(0).getNick_name());
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(getPageContext().INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
				// A new popup is created for each tap and anchored directly under the number field
				// with no offset.
				popupWindow = new ShowLoginPopupWindow(getPageContext(),list);
				popupWindow.showAsDropDown(telEditText, 0,0);
			}
			
			break;

		case R.id.tv_login_sure:
			login();
			break;

		case R.id.tv_login_forget_psw:
			intent.setClass(getPageContext(), GetBackPasswordActivity.class);
			startActivity(intent);
			break;

		case R.id.tv_login_register:
			intent.setClass(getPageContext(), RegisterMsgActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 登录
	 */
	private void login() {
		// The number is trimmed before the empty check and the mobile-format check, so surrounding
		// spaces never reach the server.
		final String login_name = telEditText.getText().toString().trim();
		if (TextUtils.isEmpty(login_name)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_login_name);
			return;
		}
		if (!RegexUtils.isMobileExact(login_name)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.tel_farmat_error);
			return;
		}
		final String psw = pswEditText.getText().toString().trim();
		if (TextUtils.isEmpty(psw)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_login_psw);
			return;
		}
		// The trimmed password must be 6 to 16 characters inclusive; for example, 5 characters are
		// rejected and 16 are accepted.
		if (psw.length()<6||psw.length()>16) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.tip_psw);
			return;
		}
		// The dialog stays up until processHandlerMsg dismisses it when the LOGIN message arrives.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.login_ing);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The stored device_token value is sent along with the credentials.
				String token = UserInfoUtils.getUserInfo(
						getPageContext(), "device_token");
				String result = UserDataManager.login( token, psw, login_name);
				HHLog.i("zzl",  "result== "+result);
				// The model and the response code are parsed separately from the same result
				// string, and the model's fields are used here only when the code is 100.
				model = HHModelUtils.getModel("code", "result", LoginModel.class,result, true);
				int code = JsonParse.getResponseCode(result);
				if (code == 100) {
					UserInfoUtils.saveUserInfo(getPageContext(), "login_name",
							login_name);
					// 跳转mainActivity之前记录登录历史
					noteModel.setHead_image(model.getHead_image());
					// The history entry keeps the number as typed by the user, with the avatar,
					// nickname and user id taken from the server model.
					noteModel.setLogin_name(login_name);
					noteModel.setNick_name(model.getNick_name());
					HHLog.e("zzl", "model.getNick_name() == "+model.getNick_name());
					noteModel.setUser_id(model.getUser_id());
					// noteModel is one reused field, so each successful login overwrites its
					// values before saving it.
					DBManager.getInstance(getPageContext()).addLoginHistory(noteModel);
				}
				Message message = getNewHandlerMessage();
				message.what = LOGIN;
				message.arg1 = code;
				sendHandlerMessage(message);
			}
		}).start();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The current text length is read first so the cursor can be put back at the end after the
		// input type changes.
		String password = pswEditText.getText().toString().trim();
		
		if(isChecked){
			// Checked shows the password as plain text; unchecked adds the password variation so
			// the characters are masked again.
			pswEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		}else{
			pswEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		pswEditText.setSelection(password.length());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void processHandlerMsg(Message msg) {
		// The progress dialog is dismissed for every message, whatever the response code.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case LOGIN:
			switch (msg.arg1) {
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.login_su);
					Intent intent = new Intent();
					// An is_audit of "0" opens AuditActivity with is_audit "1"; "1" saves user_id,
					// nick_name and head_image and opens MainActivity with start true; "2" opens
					// AuditActivity with is_audit "3", the user id and the rejection reason.
					switch (model.getIs_audit()) {
					case "0": // 未审核
						intent.setClass(getPageContext(), AuditActivity.class);
						intent.putExtra("is_audit", "1");
						break;
					case "1": // 审核通过，进入主页面
						UserInfoUtils.saveUserInfo(getPageContext(),
								"user_id", model.getUser_id());
						UserInfoUtils.saveUserInfo(getPageContext(),
								"nick_name", model.getNick_name());
						UserInfoUtils.saveUserInfo(getPageContext(),
								"head_image", model.getHead_image());
						intent.setClass(getPageContext(), MainActivity.class);
						intent.putExtra("start", true);
						break;
					case "2": // 未通过
						intent.setClass(getPageContext(), AuditActivity.class);
						intent.putExtra("doctor_id", model.getUser_id());
						intent.putExtra("is_audit", "3");
						intent.putExtra("no_pass_reason", model.getNo_pass_reason());
						break;
					}
					startActivity(intent);
					// Finishing removes the login page, so back does not return to it after a
					// successful login.
					finish();
				break;
			case 104:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.login_name_not_have);
				break;
			case 105:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.login_psw_error);
				break;
			// -1 is shown as a network error, 104 as an unknown number and 105 as a wrong
			// password; every other code falls to the generic failure toast.
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.login_fa);
				break;
			}
			break;
		}
	}

	//实现LoginNoteAdapterViewClickListener接口，重写adapterViewClick方法
	@Override
	public void adapterViewClick(int position, View view, String login_name) {
		// An empty login_name from the popup means a delete request for that row; otherwise the
		// chosen number is filled in and its avatar is loaded from list at the same position.
		if (TextUtils.isEmpty(login_name)) {
			popupWindow.delete(position,getPageContext());
		}else {
			telEditText.setText(login_name);
			telEditText.setSelection(login_name.length());
			Glide.with(getPageContext())
					.load(list.get(position).getHead_image())
					.placeholder(R.drawable.default_img_c)
					.transform(new GlideCircleTransform(getPageContext()))
					.error(R.drawable.default_img_c)
					.crossFade().into(headImageView);
		}
	}

	@Override
	public void loginSuccess(ParmInfo parmInfo) {
	}

	@Override
	public void loginFailed(String errorMsg) {
		// Failure and cancel only close the progress dialog and show a toast; loginSuccess above
		// does nothing.
		HHTipUtils.getInstance().dismissProgressDialog();
		HHTipUtils.getInstance().showToast(getPageContext(), errorMsg);
	}

	@Override
	public void loginCancel() {
		HHTipUtils.getInstance().dismissProgressDialog();
		HHTipUtils.getInstance().showToast(getPageContext(), R.string.order_have_cancel);
	}
}
