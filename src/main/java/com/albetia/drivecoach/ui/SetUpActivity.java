/*
 * Builds the settings screen. initView binds six text rows. initValues shows the cache size and
 * hides the password and logout rows when no user is logged in. onClick sends each row to another
 * screen, a cache clear or a logout prompt. Confirming logout runs a token update on a worker
 * thread, which posts an UPDATE_TOKEN message whose arg1 holds the response code.
 * processHandlerMsg then closes the progress dialog and, on code 100, resets the stored user info,
 * clears the registered activities and opens the login screen.
 */
package com.albetia.drivecoach.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.constant.ConstantParam;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.UserDataManager;
import com.albetia.drivecoach.imp.OnOptionDialogClickListener;
import com.albetia.drivecoach.utils.ClearUtils;
import com.albetia.drivecoach.utils.DialogUtils;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHActivityUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

/**
 * Description : 设置页面
 */
public class SetUpActivity extends HHBaseActivity implements View.OnClickListener {

	/**
	 * Message tag that connects the worker thread in updateToken with its branch in
	 * processHandlerMsg.
	 */
	private static final int UPDATE_TOKEN = 3;
	private TextView opinionTextView, updatePswTextView, setTiTextView, clearTextView, msgTextView, loginOutTextView;

	@Override
	public View initView() {
		// Every row is looked up from this inflated root, so initView must run before initValues
		// and initListeners use the fields.
		View inflate = View.inflate(getPageContext(), R.layout.activity_set_up, null);
		opinionTextView = getViewByID(inflate, R.id.tv_set_up_opinion);
		updatePswTextView = getViewByID(inflate, R.id.tv_set_up_psw);
		setTiTextView = getViewByID(inflate, R.id.tv_set_up_ti);
		clearTextView = getViewByID(inflate, R.id.tv_set_up_clear);
		msgTextView = getViewByID(inflate, R.id.tv_set_up_new_msg);
		loginOutTextView = getViewByID(inflate, R.id.tv_set_up_login_out);
		return inflate;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.set_up);
		// 获取文件夹大小
		ClearUtils.getInstance().getCacheSize(ConstantParam.BASE_CACHE_DIR, clearTextView, getPageContext());

		// Registering this screen means the clearActivity call after a successful logout closes it
		// along with the others.
		HHActivityUtils.getInstance().addActivity(this);

		// The hidden rows still get listeners in initListeners, but a GONE view takes no taps, so
		// a guest never reaches password change or logout.
		if (!UserInfoUtils.isLogin(getPageContext())) {
			loginOutTextView.setVisibility(View.GONE);
			updatePswTextView.setVisibility(View.GONE);
		}

	}

	@Override
	public void initListeners() {
		opinionTextView.setOnClickListener(this);
		updatePswTextView.setOnClickListener(this);
		setTiTextView.setOnClickListener(this);
		clearTextView.setOnClickListener(this);
		msgTextView.setOnClickListener(this);
		loginOutTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A fresh Intent is built on each click; only the navigation cases give it a target, and
		// the clear and logout cases leave it unused.
		Intent intent = new Intent();
		switch (v.getId()) {
		// 意见反馈
		case R.id.tv_set_up_opinion:
			intent.setClass(getPageContext(), FeedBackActivity.class);
			startActivity(intent);
			break;
		// 修改密码
		case R.id.tv_set_up_psw:
			intent.setClass(getPageContext(), UpdateUserPswActivity.class);
			startActivity(intent);
			break;
		// 提现密码
		case R.id.tv_set_up_ti:
			intent.setClass(getPageContext(), SetCashPasswordActivity.class);
			startActivity(intent);
			break;

		// 清空缓存
		case R.id.tv_set_up_clear:
			// Clears the same cache directory whose size initValues put into clearTextView, and
			// passes that TextView along with the context.
			ClearUtils.getInstance().clear(ConstantParam.BASE_CACHE_DIR, clearTextView, getPageContext(), true);
			break;

		// 新消息通知设置
		case R.id.tv_set_up_new_msg:
			intent.setClass(getPageContext(), NewMsgSetUpActivity.class);
			startActivity(intent);
			break;

		// 退出当前账号
		case R.id.tv_set_up_login_out:
			showLoginOutDialog();
			break;
		}
	}

	/**
	 * 显示登出对话框
	 */
	private void showLoginOutDialog() {
		// The first listener starts updateToken and then dismisses the dialog; the second only
		// dismisses it.
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.sure_login_out),
				new OnOptionDialogClickListener() {

					@Override
					public void onClick(Dialog dialog, View contentView) {
						updateToken();
						dialog.dismiss();
					}
				}, new OnOptionDialogClickListener() {

					@Override
					public void onClick(Dialog dialog, View contentView) {
						dialog.dismiss();

					}
				}, true);

	}

	/**
	 * The request runs on a new thread and hands its result to the handler instead of touching
	 * views; processHandlerMsg dismisses this progress dialog.
	 */
	private void updateToken() {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Sends the device token that SplashActivity generates and saves under the same
				// key.
				String device_token = UserInfoUtils.getUserInfo(getPageContext(),
						"device_token");
				String jsonString = UserDataManager.updateToken(device_token);
				// processHandlerMsg reads this code: -1 means a network error, 100 means success
				// and anything else means failure.
				int responseCode = JsonParse.getResponseCode(jsonString);
				Message msg = getNewHandlerMessage();
				msg.what = UPDATE_TOKEN;
				msg.arg1 = responseCode;
				sendHandlerMessage(msg);

			}
		}).start();

	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed before the switch, so every message clears the dialog whatever its code.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case UPDATE_TOKEN:
			switch (msg.arg1) {
			// Example: a request that yields -1 only shows the network toast, and the user stays
			// logged in.
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			// Stored info is reset first, so it is already cleared when the activity stack is
			// emptied and LoginActivity starts.
			case 100:
				// 1.清空记录的信息
				UserInfoUtils.resetUserInfo(getPageContext());
				// 2.清空所有activity
				HHActivityUtils.getInstance().clearActivity();
				// 3.跳转到登录页面
				Intent intent = new Intent();// 实例化Intent对象
				intent.setClass(getPageContext(), LoginActivity.class);// 设置Intent对象中的类对象
				startActivity(intent);// 通过Intent对象打开Activity
				break;
			// Any other code, for example 200, shows the failure toast and keeps the session.
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_fa);
				break;
			}
			break;
		}
	}
}
