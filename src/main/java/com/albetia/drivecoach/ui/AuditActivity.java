/*
 * Shows an audit status page chosen by the "is_audit" intent extra: "1" means in review, "2"
 * passed, and "3" rejected, with the reason from "no_pass_reason". The one button acts on the same
 * value: in review it closes the page, on pass it opens MainActivity with "start" set to true and
 * closes, and on rejection it opens the dialer with a fixed number and closes.
 */
package com.albetia.drivecoach.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

/**
 * 审核页面
 */
public class AuditActivity extends HHBaseActivity implements View.OnClickListener {

	private TextView iconTextView;// 图标
	private TextView wordsTextView;// 文字说明
	private TextView wordsTextView2;// 文字说明
	private TextView buttonTextView;// 最下面的按钮
	/**
	 * Kept from initValues so onClick can choose the button's action by the same status.
	 */
	private String is_audit;// 是否审核
	private String doctor_id;// 医生id
	private String no_pass_reason;// 没有通过的原因

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_audit,
				null);
		iconTextView = getViewByID(view, R.id.tv_audit_icon);// 图标
		wordsTextView = getViewByID(view, R.id.tv_audit_words);// 文字说明
		wordsTextView2 = getViewByID(view, R.id.tv_audit_words2);// 文字说明
		buttonTextView = getViewByID(view, R.id.tv_audit_button);// button
		return view;
	}

	@Override
	public void initValues() {
		is_audit = getIntent().getStringExtra("is_audit");// 是否通过审核

		// Any value other than "1", "2" or "3" leaves the layout's default texts and icon
		// unchanged.
		switch (is_audit) {
		case "1":// 审核中
			setPageTitle(R.string.auditting_title);
			iconTextView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.auditting2x, 0, 0, 0);// 图片
			wordsTextView.setText(R.string.auditting);// 文字说明
			buttonTextView.setText(R.string.auditting_button);
			break;
		case "2":// 审核通过
			setPageTitle(R.string.audit_pass_title);
			iconTextView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.audit_pass2x, 0, 0, 0);// 图片
			wordsTextView.setText(R.string.audit_pass);// 文字说明
			buttonTextView.setText(R.string.audit_pass_button);// 按钮名字
			break;
		case "3":// 审核未通过
			doctor_id = getIntent().getStringExtra("doctor_id");// 医生id
			no_pass_reason = getIntent().getStringExtra("no_pass_reason");// 没有通过的原因
			setPageTitle(R.string.audit_no_pass_title);
			iconTextView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.audit_no_pass2x, 0, 0, 0);// 图片
			wordsTextView.setText(getResources().getString(
					R.string.audit_no_pass));// 文字说明
			// The rejection reason is put into the audit_no_pass_reason format string and shown on
			// the second text line.
			wordsTextView2.setText(String.format(getResources().getString(
					R.string.audit_no_pass_reason), no_pass_reason));// 文字说明
			buttonTextView.setText(R.string.audit_no_pass_button);
			break;
		}
	}

	@Override
	public void initListeners() {
		buttonTextView.setOnClickListener(this);
	}

	@Override
	public void processHandlerMsg(Message msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_audit_button:// button
			Intent intent = new Intent();
			// The same three status values as in initValues; with any other value the button only
			// builds an unused intent.
			switch (is_audit) {
			case "1":// 审核中
				finish();
				break;
			case "2":// 审核通过
				// MainActivity is started with the boolean extra "start" = true, and then this
				// page finishes.
				intent.setClass(getPageContext(), MainActivity.class);
				intent.putExtra("start", true);
				startActivity(intent);
				finish();
				break;
			case "3":// 审核未通过
				// ACTION_DIAL opens the dialer with the number filled in; it does not place the
				// call itself.
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + "0000-00000000"));
				startActivity(intent);
				finish();
				break;
			}
			break;

		default:
			break;
		}
	}
}
