/*
 * Shows one system message whose id and list index arrive as extras. onPageLoad starts a worker
 * thread that fetches the detail into model, and the handler turns the response code into a
 * SUCCESS or FAILED state. initValues reads model to fill the title and the WebView, so it relies
 * on the fetch having stored one. Both the top back button and the hardware Back key return
 * RESULT_OK with the list index, which SystemMsgActivity uses to mark the message.
 */
package com.albetia.drivecoach.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.SystemDataManager;
import com.albetia.drivecoach.model.SystemMsgModel;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;

/**
 * Description : 系统消息详情
 */
public class SystemMsgDetailActivity extends HHBaseDataActivity {
	
	/**
	 * Put in front of the message HTML so paragraph text shows in grey.
	 */
	public static final String CSS_STYLE = "<style>p{color:#9F9F9F;}</style>";
	private SystemMsgModel model;

	private WebView webview;
	private TextView titleTextView;
	@Override
	public void onPageLoad() {
		getDetails();
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.title_msg_detail);
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_system_msg_detail, null);
		webview = getViewByID(view, R.id.webview_msg_detail);
		titleTextView = getViewByID(view, R.id.tv_system_msg_title);
		return view;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initValues() {
		// model was set by getDetails on the worker thread.
		titleTextView.setText(model.getTitle());
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
		StringBuilder builder =new StringBuilder();
		builder.append(CSS_STYLE);
		builder.append(model.getContent());
		// Loads the inline HTML as UTF-8 text/html with no base URL.
		webview.loadDataWithBaseURL(null, builder.toString(), "text/html", "utf-8", null);
	}

	@Override
	public void initListeners() {
		HHDefaultTopViewManager manager=((HHDefaultTopViewManager) getTopManager().getAvailableManager());
		manager.getBackTextView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// Sends back the posi extra that SystemMsgActivity passed in, or 0 if it is
				// absent.
				intent.putExtra("posi", getIntent().getIntExtra("posi", 0));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back down event is handled, so holding the key does not finish twice;
		// every other key goes to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0)) {
			Intent intent=new Intent();
			intent.putExtra("posi", getIntent().getIntExtra("posi", 0));
			setResult(RESULT_OK, intent);
			finish();
            return true;
        }else{
    		return super.onKeyDown(keyCode, event);
        }
	}
	private void getDetails() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String json = SystemDataManager.getSystemMsgDetails(getIntent().getStringExtra("system_id"),
						UserInfoUtils.getUserInfo(getPageContext(), "user_id"));
				// model is assigned before the message is sent, so it is already set when the
				// handler runs.
				model = HHModelUtils.getModel("code", "result", SystemMsgModel.class, json, true);
				int responseCode = JsonParse.getResponseCode(json);
				Message msg = getNewHandlerMessage();
				msg.what = 0;
				msg.arg1 = responseCode;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// what 0 is the only message this screen posts.
		switch (msg.what) {
		case 0:
			switch (msg.arg1) {
			case -1:
				// Both -1 and any code other than 100 end in the FAILED state.
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				break;
			default:
				changeLoadState(HHLoadState.FAILED);
				break;
			}
			break;
		}

	}
}
