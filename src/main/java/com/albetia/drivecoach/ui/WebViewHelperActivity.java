/*
 * Shows a web page taken either directly from the "url" extra or, when that is empty, from a
 * detail URL fetched for the "helper_id" extra. The fetch runs on a worker thread and loads the
 * page once processHandlerMsg gets code 100. The WebView stays hidden while the page shows its
 * loading state, then fades in when a page finishes.
 */
package com.albetia.drivecoach.ui;

import android.annotation.SuppressLint;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.UserDataManager;
import com.albetia.drivecoach.model.HelperPathModel;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseWebActivity;

/**
 * Title:WebViewHelperActivity
 * </p>
 * 加载网页，可以直接是网页地址，也可以根据id加载网页的详情
 */

public class WebViewHelperActivity extends HHBaseWebActivity {
	private static final int GET_HELPER = 0;
	private WebView webView;
	private HelperPathModel model;
	
	@Override
	public boolean initOnCreate() {
		// Ends in LOADING. onPageFinished later moves it to SUCCESS, or processHandlerMsg moves it
		// to FAILED.
		setPageTitle(getIntent().getStringExtra("title"));
		changeLoadState(HHLoadState.SUCCESS);
		changeLoadState(HHLoadState.LOADING);
		return false;
	}

	@Override
	public void onPageLoad() {
		String url = getIntent().getStringExtra("url");
		if (!TextUtils.isEmpty(url)) {
			showWeb(url);
		} else {
			getHelperPath();
		}
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_webview, null);
		webView = getViewByID(view, R.id.wv_helper);
		return view;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initValues() {
	}

	private void showWeb(String url) {
		// An 800 ms fade from transparent to opaque; fill-after keeps the view fully opaque once
		// the fade ends.
		final AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(800);
		animation.setFillAfter(true);
		webView.loadUrl(url);
		webView.getSettings().setJavaScriptEnabled(true);
		// Hidden until onPageFinished makes it visible and starts the fade.
		webView.setVisibility(View.INVISIBLE);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				changeLoadState(HHLoadState.SUCCESS);
				webView.setVisibility(View.VISIBLE);
				webView.setAnimation(animation);
				animation.start();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links are loaded inside this same WebView, and returning true marks the
				// navigation as handled here.
				webView.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	public void initListeners() {
	}

	private void getHelperPath() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = UserDataManager.getHelperPath(getIntent()
						.getStringExtra("helper_id"));
				// The model is parsed on the worker thread before the message is sent.
				// processHandlerMsg reads it only for code 100.
				model = HHModelUtils.getModel("code", "result",
						HelperPathModel.class, result, true);
				int code = JsonParse.getResponseCode(result);
				Message message = getNewHandlerMessage();
				message.what = GET_HELPER;
				message.arg1 = code;
				sendHandlerMessage(message);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case GET_HELPER:
			switch (msg.arg1) {
			case 100:
				showWeb(model.getDetail_url());
				break;
			// A network failure (-1) and any other non-100 code both end in the FAILED state.
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			default:
				changeLoadState(HHLoadState.FAILED);
				break;
			}
			break;
		}
	}

}
