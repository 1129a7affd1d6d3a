package com.albetia.drivecoach.constant;

import android.os.Environment;

/**
 * 常量
 */
public class ConstantParam {
	/**
	 * 缓存根目录
	 */
	public static final String BASE_CACHE_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/drivecoach/";
	/**
	 * 图片缓存目录
	 */
	public static final String IMAGE_SAVE_CACHE = BASE_CACHE_DIR + "image/";
	/**
	 * 新版本apk保存路径
	 */
	public static final String APK_DOWNLOAD_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/drivecoach.apk";
}
