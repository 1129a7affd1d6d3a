/*
 * Collects a withdrawal password and hands it back to the screen that launched this one as a
 * result. initView inflates the layout and binds the input field and two tappable texts.
 * initListeners makes this activity their click handler. onClick then either returns the input and
 * closes, or opens SetCashPasswordActivity while this screen stays open.
 */
package com.albetia.drivecoach.ui;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

/**
 * 提现密码
 *
 */
public class ConfirmCashPasswordActivity extends HHBaseActivity implements View.OnClickListener {
	
	private EditText cash_passwordEditText;	
	private TextView forget_cash_passwordTextView;	
	private TextView sureTextView;			
	protected static final int CONFIRM = 0;	

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_confirm_cash_password, null);
		cash_passwordEditText = HHViewHelper.getViewByID(view, R.id.et_input_cash_password);
		forget_cash_passwordTextView = HHViewHelper.getViewByID(view, R.id.tv_forget_cash_password);
		sureTextView=HHViewHelper.getViewByID(view, R.id.tv_sure);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.confirm_cash_password);
	}

	@Override
	public void initListeners() {
		forget_cash_passwordTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
	}
	

	@Override
	public void processHandlerMsg(Message msg) {
			
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sure://确定
			Intent data=new Intent();
			// The text is returned under the "psw" key after trimming, so leading and trailing
			// spaces are dropped. An empty field still returns RESULT_OK with an empty string.
			data.putExtra("psw", cash_passwordEditText.getText().toString().trim());
			setResult(RESULT_OK, data);
			finish();
			break;
		case R.id.tv_forget_cash_password:
			Intent intent = new Intent(getPageContext(), SetCashPasswordActivity.class);
			// Started without asking for a result, so this screen stays beneath the new one and
			// returns nothing from it.
			startActivity(intent);
			break;
		}
	}
}
