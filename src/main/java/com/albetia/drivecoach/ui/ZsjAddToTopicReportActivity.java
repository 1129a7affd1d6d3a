/*
 * Lets the user type a reason of up to 1000 characters and report an item named by the "type" and
 * "id" extras of the launching intent. The button calls submitReportInfo, which checks the text
 * and then sends user id, reason, type and id to the server on a new thread. Only the response
 * code comes back, through a handler message to processHandlerMsg, which shows a toast and closes
 * the page on success.
 */
package com.albetia.drivecoach.ui;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.TopicDataManager;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;

/**
 * 举报主题
 * 
 */
public class ZsjAddToTopicReportActivity extends HHBaseDataActivity implements View.OnClickListener {

	/**
	 * Value of message.what for the report reply.
	 */
	private static final int SUBMIT_MSG_INFO = 0;
	private EditText editText;
	private TextView textView;
	private Button button;

	/**
	 * Written on the main thread just before the worker starts, then read by that worker.
	 */
	private String reportReason;

	@Override
	public void onPageLoad() {

	}

	@Override
	public boolean initOnCreate() {
		// Nothing is fetched when the page opens, so the load state is set to success right away.
		changeLoadState(HHLoadState.SUCCESS);
		setPageTitle(R.string.report);
		return true;
	}

	@Override
	public View initView() {
		View view = View.inflate(this, R.layout.activity_zsj_report, null);
		editText = (EditText) getViewByID(view, R.id.et_report_content);
		textView = (TextView) getViewByID(view, R.id.tv_report_length);
		button = (Button) getViewByID(view, R.id.btn_report);

		return view;
	}

	@Override
	public void initValues() {
		textView.setText(String.format(getString(R.string.report_topic_count), 0));
	}

	@Override
	public void initListeners() {
		button.setOnClickListener(this);

		editText.addTextChangedListener(new TextWatcher() {
			private CharSequence inputText;
			// Same cut rule as the message form: with 1000 characters present and one more typed
			// at cursor 501, inputCount is 1001, tempSelection is 500 and the range [500, 501) is
			// deleted, removing just the new character.
			private int maxLength = 1000;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				inputText = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int inputCount = inputText.length();
				textView.setText(String.format(getString(R.string.report_topic_count),
						inputCount));

				selectionStart = editText.getSelectionStart();
				selectionEnd = editText.getSelectionEnd();

				if (inputCount > maxLength) {
					// drops the characters past maxLength that were just typed or pasted before the cursor
					int tempSelection = selectionEnd - (inputCount - maxLength);
					s.delete(tempSelection, selectionEnd);
					// Setting the text fires this watcher again, which brings the counter back to
					// the trimmed length; the cursor is then put back at the cut point.
					editText.setText(s);
					editText.setSelection(tempSelection);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_report:
			submitReportInfo();
			break;
		}
	}

	/**
	 * 提交举报原因信息内容
	 */
	private void submitReportInfo() {
		// Trimmed text must not be empty; a blank reason shows a toast and no request is sent.
		reportReason = editText.getText().toString().trim();
		if (TextUtils.isEmpty(reportReason)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.report_reason);
			return;
		}
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String user_id = UserInfoUtils.getUserID(getPageContext());
				// Both extras are read from the launching intent on the worker thread and passed
				// on unchanged; a missing extra gives null.
				String topic_report_type = getIntent().getStringExtra("type");
				String key_id = getIntent().getStringExtra("id");
				String result = TopicDataManager.submitReportReason(user_id, reportReason,topic_report_type,key_id);
				// Only the response code is kept; the rest of the reply is not used.
				int code = JsonParse.getResponseCode(result);
				Message message = getNewHandlerMessage();
				message.what = SUBMIT_MSG_INFO;
				message.arg1 = code;
				sendHandlerMessage(message);
			}
		}).start();
		
	}

	@Override
	public void processHandlerMsg(Message msg) {
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case SUBMIT_MSG_INFO:
			switch (msg.arg1) {
			// On success the page closes without setting a result.
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.submit_sucess);
				finish();
				break;
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			// Any code other than 100 or -1 gives the generic failure toast and leaves the text in
			// place for another try.
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.submit_fa);
				break;
			}

			break;
		}
	}

}
