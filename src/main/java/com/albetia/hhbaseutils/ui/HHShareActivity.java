/*
 * Opens the platform share chooser for a title, description and link, and hands the chooser's
 * result to onShareFinishListener when it comes back with REQUEST_SHARE. Other request codes only
 * reach the superclass. share is static so any activity can call it, but the result then arrives
 * in that activity's own onActivityResult.
 */
package com.albetia.hhbaseutils.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.albetia.hhbaseutils.model.HHShareModel;

/**
 * 可以分享的Activity：通过系统的分享界面分享标题、描述和链接
 */
public abstract class HHShareActivity extends HHBaseImageActivity {
	/** 分享的请求码 */
	public static final int REQUEST_SHARE = 1101;

	/**
	 * 分享结束后调用
	 */
	protected abstract void onShareFinishListener(int requestCode, int resultCode);

	protected void showShareWindow(HHShareModel model) {
		share(this, model);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SHARE) {
			onShareFinishListener(requestCode, resultCode);
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
	}

	/**
	 * 打开系统的分享界面，结果以REQUEST_SHARE返回
	 */
	public static void share(Activity activity, HHShareModel model) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, model.getTitle());
		// Description and link are joined with one space into the shared text.
		intent.putExtra(Intent.EXTRA_TEXT, model.getDescription() + " " + model.getLinkUrl());
		// The title also serves as the chooser's heading.
		activity.startActivityForResult(Intent.createChooser(intent, model.getTitle()), REQUEST_SHARE);
	}
}
