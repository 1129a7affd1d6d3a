/*
 * Lets the user write a message of up to 1000 characters, attach one optional picture and submit
 * both to the server. initView binds the views, initListeners wires the clicks and a text watcher
 * that keeps a live character counter, and onImageSelectFinish stores the chosen path for later.
 * submitMsgInfo does the network call on a new thread and hands the response code and parsed model
 * to processHandlerMsg through a handler message. On code 100 the model goes back to the caller as
 * the activity result and the page closes.
 */
package com.albetia.drivecoach.ui;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.drivecoach.R;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.ZsjDataManager;
import com.albetia.drivecoach.model.ZsjMsgBoardModel;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;

import java.util.ArrayList;

/**
 * 添加留言信息
 */
public class ZsjAddMsgBoardInfoActivity extends HHBaseImageActivity implements View.OnClickListener {

	/**
	 * Value of msg.what for the submit reply, matched again in processHandlerMsg.
	 */
	private static final int SUBMIT_MSG_INFO = 0;
	private EditText editText;
	private ImageView imageView;
	private TextView textView;
	private Button submitButton;

	/**
	 * Path of the last picked image; it stays null when nothing was picked and is passed to the
	 * server call as it is.
	 */
	private String imagePath;

	@Override
	public void onPageLoad() {

	}

	@Override
	public boolean initOnCreate() {
		// The page has nothing to fetch first, so it marks itself loaded at once.
		changeLoadState(HHLoadState.SUCCESS);
		setPageTitle(R.string.online_customer);
		return true;
	}

	@Override
	public View initView() {
		View view = View.inflate(this, R.layout.activity_zsj_add_msg_board_info, null);
		editText = (EditText) getViewByID(view, R.id.et_msg_content);
		imageView = (ImageView) getViewByID(view, R.id.iv_msg_photo);
		textView = (TextView) getViewByID(view, R.id.tv_input_size);
		submitButton = (Button) getViewByID(view, R.id.btn_submit);
		return view;
	}

	@Override
	public void initValues() {
		textView.setText(String.format(getString(R.string.msg_size), 0));
	}

	@Override
	public void initListeners() {
		submitButton.setOnClickListener(this);
		imageView.setOnClickListener(this);

		editText.addTextChangedListener(new TextWatcher() {
			// Set in onTextChanged and read in afterTextChanged; it is the same editable text, so
			// its length is the current total.
			private CharSequence inputText;
			private int length = 1000;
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
				textView.setText(String.format(getString(R.string.msg_size), inputCount));

				selectionStart = editText.getSelectionStart();
				selectionEnd = editText.getSelectionEnd();

				if (inputCount > length) {
					// drops the characters past length that were just typed or pasted before the cursor
					int tempSelection = selectionEnd - (inputCount - length);
					// Example: with the limit at 1000 and 998 characters present, pasting 5
					// characters leaves the cursor at 1003, so tempSelection = 1003 - 3 = 1000 and
					// the range [1000, 1003) is removed. setText runs this watcher again with the
					// shortened text, which sets the counter back to 1000, and setSelection
					// returns the cursor to the cut point.
					s.delete(tempSelection, selectionEnd);
					editText.setText(s);
					editText.setSelection(tempSelection);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_msg_photo:
			// The picked result comes back through onImageSelectFinish.
			getImage(1);
			break;
		case R.id.btn_submit:
			submitMsgInfo();
			break;
		}
	}

	@Override
	protected void onImageSelectFinish(ArrayList<String> photoList) {
		// Only the first returned path is kept, so picking again replaces the earlier image.
		imagePath = photoList.get(0);
		Glide.with(getPageContext()).load(imagePath)
				.placeholder(R.drawable.default_img).error(R.drawable.default_img).crossFade()
				.into(imageView);
	}

	/**
	 * 提交留言信息内容
	 */
	private void submitMsgInfo() {
		// Trimmed first, so content made only of spaces counts as empty and is rejected before any
		// request.
		final String msg_content = editText.getText().toString().trim();
		if (TextUtils.isEmpty(msg_content)) {
			HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_msg);
			return;
		}
		// The dialog stays up until processHandlerMsg dismisses it.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.submitting, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs on the worker thread; imagePath and msg_content are read here as they stood
				// when the thread started.
				String user_id = UserInfoUtils.getUserID(getPageContext());
				String result = ZsjDataManager.submitMsgInfo(user_id, msg_content, imagePath);
				int code = JsonParse.getResponseCode(result);
				// The same reply is read twice: once for its code and once for the model in its
				// "result" part, and both travel in one message.
				ZsjMsgBoardModel model = HHModelUtils.getModel("code", "result", ZsjMsgBoardModel.class, result, true);
				Message msg = getNewHandlerMessage();
				msg.what = SUBMIT_MSG_INFO;
				msg.arg1 = code;
				msg.obj = model;
				sendHandlerMessage(msg);
			}
		}).start();

	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Each reply closes the progress dialog before any toast is shown.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case SUBMIT_MSG_INFO:
			switch (msg.arg1) {
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.submit_sucess);
				ZsjMsgBoardModel model = (ZsjMsgBoardModel) msg.obj;
				Intent intent = new Intent();
				// Stored under the "model" key, which ZsjMyMsgBoardActivity reads to put the new
				// entry at the top of its list.
				intent.putExtra("model", model);
				setResult(RESULT_OK,intent);
				finish();
				break;
			// On -1, 104 or any other code the page stays open with its text and image, so the
			// user can submit again.
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 104:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.pic_load_fa);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.submit_fa);
				break;
			}

			break;
		}
	}

}
