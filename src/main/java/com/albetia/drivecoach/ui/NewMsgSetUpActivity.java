/*
 * Lets the user switch push notifications on or off. onPageLoad fetches the current setting for
 * the stored user id and device token on a worker thread, stores it in model and posts GET_DATA;
 * initValues then draws the switch from model. A tap puts the opposite value in is_push and sends
 * it with UPDATE, and only a reply code of 100 redraws the switch and copies is_push into model,
 * so the next tap flips the value the server confirmed.
 */
package com.albetia.drivecoach.ui;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.SystemDataManager;
import com.albetia.drivecoach.model.IsPushModel;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;

/**
 * 方法做用：新消息提醒设置
 *
 */
public class NewMsgSetUpActivity extends HHBaseDataActivity implements View.OnClickListener {

	private TextView tuiTextView;

	/** 获取服务器数据 */
	private static final int GET_DATA = 0;
	
	/** 改变服务器数据 */
	private static final int UPDATE = 1;

	private IsPushModel model;

	/**
	 * Requested value kept between the tap and the UPDATE reply; written on the UI thread, read by
	 * the worker thread and by the handler.
	 */
	private String is_push;
	
	@Override
	public void onPageLoad() {
		getIsPush();
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.new_msg_set);
		return false;
	}

	@Override
	public View initView() {
		
		View view = View.inflate(getPageContext(), R.layout.activity_new_msg_set, null);
		
		tuiTextView= (TextView) getViewByID(view, R.id.tv_tuisong_set);
				
		return view;
	}

	@Override
	public void initValues() {
		// "0" draws the off switch; any other value draws the on switch.
		if (model.getIs_push().equals("0")) {
			tuiTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.set_up_off, 0);
		}else {
			tuiTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.set_up_on, 0);
		}
	}

	@Override
	public void initListeners() {
		tuiTextView.setOnClickListener(this);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tuisong_set:
			if (model.getIs_push().equals("0")) {
				// Example: model "0" sends "1"; model "1" or any other value sends "0".
				is_push = "1";
			}else {
				is_push = "0";
			}
			updateIsPush();
			break;

		default:
			break;
		}
	}
	/**
	 * 方法做用：请求网络修改是否推送消息
	 *
	 */
	private void updateIsPush() {
		// The dialog stays up until processHandlerMsg handles the UPDATE reply.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
		final String user_id = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
		final String token = UserInfoUtils.getUserInfo(getPageContext(), "device_token");

		new Thread(new Runnable() {
			
			public void run() {
				String json = SystemDataManager.updatePush(user_id, token, is_push);
				int code = JsonParse.getResponseCode(json);
				
				Message msg = getNewHandlerMessage();
				msg.what = UPDATE;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}
	/**
	 * 方法做用：网络获取是否推送消息数据
	 *
	 */
	private void getIsPush() {
		final String user_id = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
		final String token = UserInfoUtils.getUserInfo(getPageContext(), "device_token");
		new Thread(new Runnable() {
			public void run() {
				String json = SystemDataManager.getIsPush(user_id, token);
				// The model is stored before the message is posted, so initValues can read it once
				// GET_DATA is handled.
				model = HHModelUtils.getModel("code", "result", IsPushModel.class, json, true);
				int code = JsonParse.getResponseCode(json);
				Message msg = getNewHandlerMessage();
				msg.what = GET_DATA;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	public void processHandlerMsg(Message msg) {
		// Dismissed for every message; the GET_DATA reply arrives when no dialog was shown.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_DATA:
			switch (msg.arg1) {
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				break;

			// -1 and every other code other than 100 show the failed state.
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			default:
				changeLoadState(HHLoadState.FAILED);
				break;
			}
			break;
		case UPDATE:
			switch (msg.arg1) {
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_su);
				if (is_push.equals("0")) {
					tuiTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.set_up_off, 0);
				}else {
					tuiTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.set_up_on, 0);
				}
				// The model changes only after the server confirms, so a failed update keeps the
				// old value and the old switch image.
				model.setIs_push(is_push);
				break;

			// -1 gets a network error toast; any other failing code gets the generic failure
			// toast.
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_fa);
				break;
			}
			break;
		}
	}
}
