/*
 * Adds image picking and sharing to a refreshable list screen. getImage and showShareWindow start
 * the pickers in HHBaseImageActivity and HHShareActivity. onActivityResult routes their results to
 * the two abstract callbacks that subclasses implement.
 */
package com.albetia.drivecoach.base;

import android.content.Intent;

import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.albetia.hhbaseutils.ui.HHShareActivity;

import java.util.ArrayList;

/**
 * 可刷新列表界面，另加分享和选择图片(同 HHShareActivity)
 */
public abstract class BaseRefreshListViewShareActivity<T> extends HHBaseRefreshListViewActivity<T> {

	/**
	 * 选择图片完成
	 * 
	 * @param photoList
	 *            图片的本地路径，按选择顺序
	 */
	protected abstract void onImageSelectFinish(ArrayList<String> photoList);

	/**
	 * 分享结束
	 */
	protected abstract void onShareFinishListener(int requestCode, int resultCode);

	/**
	 * 选择图片，最多 maxCount 张，结果在 onImageSelectFinish 中返回
	 */
	protected void getImage(int maxCount, int colorResId) {
		HHBaseImageActivity.pickImage(this, maxCount);
	}

	protected void showShareWindow(HHShareModel model) {
		HHShareActivity.share(this, model);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Share results are matched by request code. Image results are checked on every result,
		// and the callback runs only when getPickedImages returns a list.
		if (requestCode == HHShareActivity.REQUEST_SHARE) {
			onShareFinishListener(requestCode, resultCode);
		}
		ArrayList<String> photoList = HHBaseImageActivity.getPickedImages(this, requestCode, resultCode, data);
		if (photoList != null) {
			onImageSelectFinish(photoList);
		}
	}
}
