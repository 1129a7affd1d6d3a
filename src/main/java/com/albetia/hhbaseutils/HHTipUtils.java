package com.albetia.hhbaseutils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Toasts and the one progress dialog of the app (UI thread only).
 */
public class HHTipUtils {

	private static HHTipUtils instance;

	private ProgressDialog progressDialog;

	public static synchronized HHTipUtils getInstance() {
		if (instance == null) {
			instance = new HHTipUtils();
		}
		return instance;
	}

	public void showToast(Context context, int resId) {
		showToast(context, context.getString(resId));
	}

	public void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** Shows a progress dialog with the text, cancelable with the back key. */
	public void showProgressDialog(Context context, int resId) {
		showProgressDialog(context, context.getString(resId), true);
	}

	public void showProgressDialog(Context context, int resId, boolean cancelable) {
		showProgressDialog(context, context.getString(resId), cancelable);
	}

	/** Shows a progress dialog with the text, replacing the one shown before. */
	public void showProgressDialog(Context context, String text, boolean cancelable) {
		dismissProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(text);
		progressDialog.setCancelable(cancelable);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/** Dismisses the current progress dialog; does nothing when none is shown. */
	public void dismissProgressDialog() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				// its activity has already gone
			}
			progressDialog = null;
		}
	}
}
