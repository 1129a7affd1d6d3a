/*
 * Changes the user's password. It checks the old, new and confirm fields, sends the change on a
 * worker thread, and handles the response code in processHandlerMsg. On code 100 it clears stored
 * user info, opens LoginActivity, finishes itself and calls HHActivityUtils.closeActivity(3). The
 * activity adds itself to HHActivityUtils in initView, which makes it part of that tracked set.
 */
package com.albetia.drivecoach.ui;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.UserDataManager;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHActivityUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

/**
 * Title:UpdateUserPswActivity
 * </p>
 * 修改密码
 */
public class UpdateUserPswActivity extends HHBaseActivity {

	private EditText oldEditText, newEditText, newOnesEditText;
	private TextView sureTextView;

	@Override
	public View initView() {
		// Registers this activity with HHActivityUtils, the same helper that closeActivity(3)
		// later acts on.
		HHActivityUtils.getInstance().addActivity(this);
		View view = View.inflate(getPageContext(), R.layout.activity_update_psw, null);
		oldEditText = getViewByID(view, R.id.tv_update_psw_old_psw);
		newEditText = getViewByID(view, R.id.tv_update_psw_new_psw);
		newOnesEditText = getViewByID(view, R.id.tv_update_psw_sure_new);
		sureTextView = getViewByID(view, R.id.tv_update_psw_sure);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.update_psw);
	}

	@Override
	public void initListeners() {
		sureTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updatePsw();
			}
		});
	}

	/**
	 * The checks run in this order: old password present, new password present, new password at
	 * least 6 characters after trimming, then confirm equal to new. The first failure shows its
	 * toast and stops. Example: a new password of "12345" gets the length tip, and nothing is
	 * sent.
	 */
	private void updatePsw() {
		final String old = oldEditText.getText().toString().trim();
		if (TextUtils.isEmpty(old)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_old_psw);
		} else {
			final String newpsw = newEditText.getText().toString().trim();
			if (TextUtils.isEmpty(newpsw)) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_new_psw);
			} else if (newpsw.length() < 6) {
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.tip_psw);
			} else {
				String surepsw = newOnesEditText.getText().toString().trim();
				if (TextUtils.isEmpty(surepsw) || !surepsw.equals(newpsw)) {
					HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_login_psw_sure);
				} else {
					HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
					new Thread(new Runnable() {

						@Override
						public void run() {
							// The user id is read on the worker thread just before the request.
							String user_id = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
							String result = UserDataManager.updatePsw(user_id, newpsw, old);
							int code = JsonParse.getResponseCode(result);
							Message message = getNewHandlerMessage();
							// What value 0 is the only case processHandlerMsg handles.
							message.what = 0;
							message.arg1 = code;
							sendHandlerMessage(message);
						}
					}).start();
				}
			}
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			switch (msg.arg1) {
			// On success the stored user info is reset before LoginActivity opens, so the next
			// session starts from a fresh login.
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.update_su);
				UserInfoUtils.resetUserInfo(getPageContext());
				Intent intent = new Intent(getPageContext(), LoginActivity.class);
				startActivity(intent);
				this.finish();
				HHActivityUtils.getInstance().closeActivity(3);
				break;
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			// Code 103 is reported with the old-password error message.
			case 103:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.old_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_fa);
				break;
			}
			break;
		}

	}

}
