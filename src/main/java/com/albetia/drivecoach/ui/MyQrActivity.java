/*
 * Shows the user's QR code image together with their avatar and nick name. The QR URL comes from
 * the "code" extra set by MyInformationAvtivity, while the avatar and name come from the user info
 * that screen caches. No handler messages or listeners are used.
 */
package com.albetia.drivecoach.ui;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.constant.ConstantParam;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

/**
 * 我的二维码
 */
public class MyQrActivity extends HHBaseActivity {

	private ImageView codeImageView;
	private ImageView headImageView;
	private TextView nameTextView;

	@Override
	public void processHandlerMsg(Message msg) {
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_my_qr,
				null);
		codeImageView = (ImageView) getViewByID(view, R.id.my_qr_img);
		headImageView = (ImageView) getViewByID(view, R.id.my_qr_head);
		nameTextView = (TextView) getViewByID(view, R.id.my_qr_nick);
		return view;
	}

	@Override
	public void initValues() {
		setPageTitle(R.string.my_two_dimension_code);

		/** 获取数据 */
		String code = getIntent().getStringExtra("code");
		// These cached values are written when the profile loads or the avatar or nick name
		// changes, so a fresh value shows only once that has happened.
		String head = UserInfoUtils.getUserInfo(getPageContext(), "head_image");
		String name = UserInfoUtils.getUserInfo(getPageContext(), "nick_name");
		// 设置二维码
		HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(
				R.drawable.default_img, code, codeImageView);
		// The avatar uses the same default placeholder and cache as the QR image.
		HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(
				R.drawable.default_img, head, headImageView);
		nameTextView.setText(name);
	}

	@Override
	public void initListeners() {
	}

}
