/*
 * Sends the user's feedback text to the server and reports the outcome. onClick rejects blank
 * text. FeedBack shows a progress dialog and makes the request on a new thread. The response code
 * comes back as arg1 of a what=0 message to processHandlerMsg, which closes the dialog, shows a
 * toast and finishes the screen only on code 100.
 */
package com.albetia.drivecoach.ui;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.SystemDataManager;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

/**
 * 反馈
 *
 */
public class FeedBackActivity extends HHBaseActivity implements View.OnClickListener{

	/**添加反馈的编辑框*/
	private EditText feedEditText ;
	/**反馈的确定*/
	private TextView sureTextView ;
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_feedback, null);
		feedEditText = getViewByID(view, R.id.et_feedback);
		sureTextView = getViewByID(view, R.id.tv_feedback_sure);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.opinion);
	}

	@Override
	public void initListeners() {
		sureTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_feedback_sure:
			String msg = feedEditText.getText().toString().trim();
			// Blank or whitespace-only input gets a hint toast here, before any dialog or thread
			// starts.
			if(TextUtils.isEmpty(msg)){
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_opinion);
				return;
			}
			FeedBack(msg);
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * 反馈信息
	 * @param msg
	 */
	private void FeedBack(final String msg) {
		// The dialog stays up until processHandlerMsg dismisses it when the result message
		// arrives.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing,false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String user_id = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
				// Without a stored user id, "0" is sent, so feedback can still be submitted while
				// logged out.
				if(TextUtils.isEmpty(user_id)){
					user_id="0";
				}
				String json = SystemDataManager.feedback(msg,user_id);
				// The request and parsing happen on this worker thread; only the integer code
				// crosses back to the UI through the handler message.
				int code = JsonParse.getResponseCode(json);
				Message newHandlerMessage = getNewHandlerMessage();
				newHandlerMessage.what = 0;
				newHandlerMessage.arg1 = code;
				sendHandlerMessage(newHandlerMessage);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed before checking what, so any message arriving here closes the dialog.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case 0:
			switch (msg.arg1) {
			// -1 shows a network error and 100 shows success and closes the screen. Every other
			// code shows the failure toast.
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);//网络错误
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_su);
				finish();
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_fa);
				break;
			}
			break;
		default:
			break;
		}
	}
}
