/*
 * Full-screen image viewer built on HHImageBrowerActivity that titles each page with the current
 * image number over the image count and adds a Save button to the top bar. The count and the start
 * page arrive as intent extras. onPageSelected updates showPosition as the user swipes, so Save
 * always targets the visible image. Saving downloads that image on a new thread into
 * ConstantParam.IMAGE_SAVE_CACHE and posts a handler message. In processHandlerMsg, that message's
 * what code, 2 for success or 3 for failure, decides which toast follows once the progress dialog
 * closes.
 */
package com.albetia.drivecoach.base;

import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.constant.ConstantParam;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHDownLoadHelper;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHFabActionModel;
import com.albetia.hhbaseutils.ui.HHImageBrowerActivity;

import java.util.List;

public class ImageBrowerActivity extends HHImageBrowerActivity implements
		ViewPager.OnPageChangeListener {

	public static final String FLAG_IMAGE_LENGTH = "flag_image_length";
	private int length = 0;
	private int showPosition = 0;
	private final int DOWN_LOAD_SU = 2;
	private final int DOWN_LOAD_FA = 3;

	@Override
	public void onActionItemClicked(int position) {
	}

	@Override
	public void initValues() {
		// Both extras default to 1 when absent. The title shows showPosition + 1, so a start index
		// of 0 with 5 images fills the format with 1 and 5.
		length = getIntent().getIntExtra(FLAG_IMAGE_LENGTH, 1);
		showPosition = getIntent().getIntExtra("flag_image_position", 1);
		String title = String.format(getString(R.string.selection_img),
				showPosition + 1, length);
		setPageTitle(title);
		// The title is set before the base class initializes. The cast below requires the
		// available top manager to be an HHDefaultTopViewManager, whose more button becomes the
		// Save button.
		super.initValues();
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager()
				.getAvailableManager();
		TextView moreTextView = manager.getMoreTextView();
		moreTextView.setText(R.string.save);
		int pad = HHDensityUtils.dip2px(getPageContext(), 8);
		moreTextView.setPadding(pad * 2, pad, pad, pad);
		moreTextView.setTextColor(getResources().getColor(R.color.gray_text));
		moreTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HHTipUtils.getInstance().showProgressDialog(getPageContext(),
						R.string.downloading, false);
				String defaultImg = ((HHSmallBigImageImp) getImageList().get(showPosition))
						.getDefaultImage();
				String bigImg = ((HHSmallBigImageImp) getImageList().get(showPosition)).getBigImage();
				// A save needs at least one address; the big image is preferred and the default
				// image is the fallback.
				if (!TextUtils.isEmpty(defaultImg)
						|| !TextUtils.isEmpty(bigImg)) {
					String downPath;
					if (TextUtils.isEmpty(bigImg)) {
						downPath = defaultImg;
					} else {
						downPath = bigImg;
					}
					downImage(downPath);
				}
			}
		});
	}

	@Override
	protected List<HHFabActionModel> getActionTextsAndImages() {
		return null;
	}

	private void downImage(final String downPath) {
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.downloading, false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// A millisecond timestamp names each file, so repeated saves write separate files.
				String savePath = ConstantParam.IMAGE_SAVE_CACHE
						+ System.currentTimeMillis() + ".jpg";
				boolean isSuccess = HHDownLoadHelper
						.download(downPath, savePath);
				Message msg = getNewHandlerMessage();
				// The saved-path text is built for both outcomes but is shown only by the success
				// case in processHandlerMsg.
				String msgtext = getString(R.string.down_finish_save_to)
						+ savePath;
				if (isSuccess) {
					msg.what = DOWN_LOAD_SU;
				} else {
					msg.what = DOWN_LOAD_FA;
				}
				msg.obj = msgtext;
				sendHandlerMessage(msg);
			}
		}).start();

	}

	@Override
	public void initListeners() {
		getViewPager().setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		showPosition = position;
		String title = String.format(getString(R.string.selection_img),
				position + 1, length);
		setPageTitle(title);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		super.processHandlerMsg(msg);
		// The progress dialog is dismissed for every message before the what code is checked,
		// including codes this class does not handle.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case DOWN_LOAD_SU:
			HHTipUtils.getInstance().showToast(getPageContext(),
					msg.obj + "");
			break;
		case DOWN_LOAD_FA:
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.down_image_failed);
			break;
		default:
			break;
		}
	}

}
