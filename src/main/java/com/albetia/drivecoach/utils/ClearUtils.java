/*
 * Measures and deletes a cache path through one shared, lazily created instance. getCacheSize
 * walks the path in an AsyncTask, writes a formatted KB or MB figure into a TextView and remembers
 * that figure in size. clear deletes the path on a new thread, then posts CLEAR to handler. The
 * handler dismisses the progress dialog and either zeroes the TextView or shows a success toast.
 * clearTask cancels a size measurement that has not finished.
 */
package com.albetia.drivecoach.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.hhbaseutils.HHTipUtils;

import java.io.File;

public class ClearUtils {

	private float size = 0;
	/**
	 * Created on the first getInstance call without locking, so getInstance should be called from
	 * one thread.
	 */
	private static ClearUtils clearUtils;
	private Dialog dialog;

	public static ClearUtils getInstance() {
		if (clearUtils == null) {
			clearUtils = new ClearUtils();
		}
		return clearUtils;
	}

	/***
	 * 获得某路径下的文件大小
	 */
	private AsyncTask<Void, Void, Long> clearTask;
	public void getCacheSize(final String path,final TextView sizeTextView, final Context context){
		Log.i("cyb","缓存getCacheSize==");
		// Each call replaces clearTask, so clearTask() can only cancel the most recent
		// measurement.
		clearTask = new AsyncTask<Void, Void, Long>() {
			
			@Override
			protected Long doInBackground(Void... params) {
				// Total bytes are divided with integer division, so the result is whole KB, e.g.
				// 1,500,000 bytes gives 1464.
				return getSize(path)/1024;
			}
			@Override
			protected void onPostExecute(Long result) {
				super.onPostExecute(result);
				// A cancelled task skips the UI update, so it never writes into a TextView after
				// clearTask().
				if(!isCancelled()){
					size = result;
					String showSize;
					// Example: 1464 KB is at least 1024, so size becomes about 1.43 and shows as
					// "1.43" plus the Mb string, while 500 KB shows as "500.00" plus kb. Either
					// way, size afterwards holds the displayed number.
					if (size >= 1024) {
						size = size / 1024;
						String sizeFormat = String.format("%.2f", size);
						showSize = sizeFormat + context.getString(R.string.Mb);
					} else {
						String sizeFormat = String.format("%.2f", size);
						showSize = sizeFormat + context.getString(R.string.kb);
					}
					Log.i("cyb","缓存大小 showSize=="+showSize);
					sizeTextView.setText(showSize);
				}
			}
		};
		clearTask.execute();
	}

	public void clearTask(){
		if(clearTask != null && clearTask.getStatus() != AsyncTask.Status.FINISHED){
			clearTask.cancel(true);
		}
	}

	/**
	 * 删除缓存
	 */
	public void clear(final String path, final TextView sizeTextView, final Context context, boolean is_show) {
		// size is 0 before any measurement finishes or after a shown clear. With is_show true that
		// case only toasts, while with is_show false the deletion always runs.
		if (size == 0 && is_show == true) {
			HHTipUtils.getInstance().showToast(context, R.string.no_clear);
		} else {
			// 清除中
			HHTipUtils.getInstance().showProgressDialog(context, R.string.clearing);
			Runnable run = new Runnable() {

				@Override
				public void run() {
					deleteFile(path);
					sizeTextView.setTag(context);
					Message msg = handler.obtainMessage();
					msg.what = CLEAR;
					// is_show decides what the handler receives: the TextView to reset, or the
					// Context to toast with.
					if (is_show == true) {
						msg.obj = sizeTextView;
					} else {
						msg.obj = context;
					}
					handler.sendMessage(msg);
				}
			};
			new Thread(run).start();
		}
	}

	/**
	 * 文件大小
	 */
	private long getSize(String filePath) {
		long size = 0;
		File file = new File(filePath);
		if (file.exists()) {
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				// Recurses into each child, so only regular files add to the total and directories
				// contribute just their contents.
				for (int i = 0; i < files.length; i++) {
					size += getSize(files[i].getAbsolutePath());
				}
			} else {
				size += file.length();
			}
		}
		return size;
	}

	/**
	 * 删除某个文件或者目录下所有文件
	 */
	private void deleteFile(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (File f : files) {
					deleteFile(f.getAbsolutePath());
				}
				// Children are removed first because File.delete removes a directory only when it
				// is empty, and the directory at the path itself goes too.
				file.delete();
			}
		}
	}

	/**
	 * 更新UI
	 */
	private final int CLEAR = 0;
	/**
	 * A Handler built without a Looper argument runs its messages on the thread whose Looper was
	 * current when the singleton was first created.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			HHTipUtils.getInstance().dismissProgressDialog();
			super.handleMessage(msg);

			if (dialog != null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case CLEAR:
				// Tells the two payloads apart by attempting the TextView cast. A Context fails
				// with ClassCastException and falls through to the toast branch. Resetting size to
				// 0 makes the next clear with is_show true only show the toast.
				try {
					TextView tv = (TextView) msg.obj;
					tv.setText(R.string.size_zero);
					size = 0;
				} catch (Exception e) {
					Context ctx = (Context) msg.obj;
					HHTipUtils.getInstance().showToast(ctx, R.string.clear_success);
				}
				break;
			default:
				break;
			}
		}
	};
}
