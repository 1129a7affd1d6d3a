package com.albetia.hhbaseutils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class HHAppUtils {

	/** The versionCode of the package (null: this app), -1 if it is not installed. */
	public static int getVerCode(Context context, String packageName) {
		PackageInfo info = getPackageInfo(context, packageName);
		return info == null ? -1 : info.versionCode;
	}

	/** The versionName of this app. */
	public static String getVerName(Context context) {
		PackageInfo info = getPackageInfo(context, null);
		return info == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(
					packageName == null ? context.getPackageName() : packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
