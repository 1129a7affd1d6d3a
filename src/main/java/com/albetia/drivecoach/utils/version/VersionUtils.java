/*
 * Starts the app's update check through a lazily created singleton that remembers whether a
 * download is running. While one is, it shows a downloading toast instead of checking again. Each
 * check builds a NewVersionUtils subclass that fetches info from SystemDataManager.checkVersion
 * and clears the flag when the download finishes or fails.
 */
package com.albetia.drivecoach.utils.version;

import android.content.Context;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.constant.ConstantParam;
import com.albetia.drivecoach.data.SystemDataManager;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;

/**
 * 本应用的版本更新逻辑
 *
 */
public class VersionUtils {

	/**
	 * 单例模式
	 */
	private static VersionUtils mVersionUtils;

	/**
	 * 标记，LOG打印
	 */
	public static final String tag = VersionUtils.class.getName();

	/**
	 * 记录是否正在下载更新的apk文件
	 */
	private boolean isDownloading = false;

	public static VersionUtils getInstance() {
		if (mVersionUtils == null) {
			mVersionUtils = new VersionUtils();
		}
		return mVersionUtils;
	}

	/**
	 * Set to true by the update dialog's confirm button in NewVersionUtils.
	 */
	public void setVariableValue(boolean isDownLoad) {
		isDownloading = isDownLoad;
	}

	/***
	 * 更新方法
	 *
	 * @param context
	 * @param isShow 是否显示提示
	 */
	public void updateNewVersion(final Context context, boolean isShow) {

		if (isDownloading) {
			HHTipUtils.getInstance().showToast(context, R.string.downloading);
		} else {
			NewVersionUtils newVersionUtils = new NewVersionUtils(context,
					ConstantParam.APK_DOWNLOAD_PATH, isShow) {
				@Override
				public VersionModel getNewVersionInfo() {
					// Runs on the worker thread started by getNewVersion. A result that parses to
					// null becomes an empty model, so the handler takes its empty-version branch
					// rather than the null branch.
					String result = SystemDataManager.checkVersion();
					VersionModel model = HHModelUtils.getModel("code", "result",
								VersionModel.class, result, true);
					if (model == null) {
						model = new VersionModel();
					}
					return model;
				}

				@Override
				public void downloadFinish(int finishType) {
					switch (finishType) {
						case NewVersionUtils.APP_DOWNLOAD_COMPLETE:
							VersionUtils.this.isDownloading = false;
							break;

						case NewVersionUtils.APP_DOWNLOAD_FAILED:
							VersionUtils.this.isDownloading = false;
							HHTipUtils.getInstance().showToast(context,
									R.string.version_download_failed);
							break;
					}
				}
			};
			// Makes a completed download open the installer at once and makes the dialog's cancel
			// button finish the Activity.
			newVersionUtils.installDirect(true);
			newVersionUtils.getNewVersion();
		}
	}

}
