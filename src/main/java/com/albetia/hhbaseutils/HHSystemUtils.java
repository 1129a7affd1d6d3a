package com.albetia.hhbaseutils;

import java.io.File;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class HHSystemUtils {

	/** The request code cropImage starts the crop screen with. */
	public static final int REQUEST_CODE_CROP = 1002;

	/** The id of the app's resource of that name and type ("string", "layout", "id"…), 0 if none. */
	public static int getResourceID(Context context, String name, String defType) {
		return context.getResources().getIdentifier(name, defType, context.getPackageName());
	}

	/** Hides the soft keyboard shown for the window of view. */
	public static void hideSystemKeyBoard(Context context, View view) {
		InputMethodManager manager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Starts the system crop screen on src with the aspect aspectX:aspectY, outputSize px wide, writing
	 * the JPEG to outPath. The result comes to activity.onActivityResult with REQUEST_CODE_CROP.
	 */
	public static void cropImage(Activity activity, Uri src, String outPath, int aspectX,
			int aspectY, int outputSize) {
		File out = new File(outPath);
		out.getParentFile().mkdirs();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(src, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputSize);
		intent.putExtra("outputY", outputSize * aspectY / aspectX);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, REQUEST_CODE_CROP);
	}
}
