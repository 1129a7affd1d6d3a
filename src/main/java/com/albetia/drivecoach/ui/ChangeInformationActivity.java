/*
 * Edits one profile text field, chosen by the "mark" extra: "2" edits a name capped at 8
 * characters, and "8" edits a numeric teaching age capped at 2 digits. The current value arrives
 * as "user_info_str" and is preloaded with the cursor at the end. Tapping confirm sends the text,
 * the mark and the stored user id on a worker thread. The handler then shows a toast and, on code
 * 100, returns the new text as the "text" extra with RESULT_OK and finishes. mark is read in
 * initValues and switched on again in initListeners, so initValues must run first.
 */
package com.albetia.drivecoach.ui;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.ZzlDataManager;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

/**
 * <修改信息>
 */
public class ChangeInformationActivity extends HHBaseActivity implements
		View.OnClickListener {
	// 变化的文字
	private String text;
	// 标记
	private String mark;
	// 传进来的信息
	private String user_info_str;

	private EditText et_text;

	private TextView tv_sure;

	private final int GET_RESULT = 0;

	@Override
	public View initView() {
		View view = View
				.inflate(getPageContext(), R.layout.activity_change_information,
						null);

		et_text = getViewByID(view, R.id.et_text);
		tv_sure = getViewByID(view, R.id.tv_sure);

		return view;
	}

	@Override
	public void initValues() {
		user_info_str = getIntent().getStringExtra("user_info_str");
		mark = getIntent().getStringExtra("mark");
		// Switching on a null String throws, so the "mark" extra must be present. Marks other than
		// "2" and "8" leave the title, hint and input type unchanged.
		switch (mark) {
		case "2":
			setPageTitle(R.string.change_name);
			et_text.setHint(R.string.input_name);
			break;

		case "8":
			setPageTitle(R.string.change_teach_age);
			et_text.setHint(R.string.input_teach_age);
			et_text.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		}

		et_text.setText(user_info_str);
		// Puts the cursor after the preloaded value; user_info_str must not be null here.
		et_text.setSelection(user_info_str.length());

	}

	@Override
	public void initListeners() {
		/**
		 * 限制输入的字数
		 */
		switch (mark) {
		case "2":
			et_text.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					String text = s.toString().trim();
					// Trimmed text longer than 8 characters is cut to its first 8, so "abcdefghij"
					// becomes "abcdefgh". The setText call fires this watcher again, which then
					// sees 8 characters and stops.
					if (text.length() > 8) {
						et_text.setText(text.substring(0, 8));
						et_text.setSelection(et_text.length());
					}
				}
			});
			break;

		case "8":
			et_text.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					String text = s.toString().trim();
					// The same cap applied to teaching age at 2 digits; for example, "123" becomes
					// "12".
					if (text.length() > 2) {
						et_text.setText(text.substring(0, 2));
						et_text.setSelection(et_text.length());
					}
				}
			});
			break;
		}
		tv_sure.setOnClickListener(this);
	}

	private void getChangeInfo() {
		// Kept in a field so the handler can return exactly the text that was sent.
		text = et_text.getText().toString().trim();

		if (TextUtils.isEmpty(text)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input);
			return;
		} else {
			// The user id is read on the main thread and captured as final for the worker.
			final String user_id = UserInfoUtils.getUserInfo(getPageContext(),
					"user_id");
			new Thread(new Runnable() {
				@Override
				public void run() {
					String changeInfo = ZzlDataManager.getChangeInformation(
							text, mark, user_id);

					int responseCode = JsonParse.getResponseCode(changeInfo);

					Message msg = new Message();
					msg.what = GET_RESULT;
					msg.arg1 = responseCode;
					sendHandlerMessage(msg);
				}

			}).start();
		}

	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case GET_RESULT:
			HHTipUtils.getInstance().dismissProgressDialog();
			// Code -1 means a network error and 100 means success; any other code gets the
			// update-failed toast and the page stays open.
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.update_su);
				Intent data = new Intent();
				data.putExtra("text", text);
				setResult(RESULT_OK, data);
				finish();
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.update_fa);
				break;

			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sure:
			getChangeInfo();
			break;
		}
	}
}
