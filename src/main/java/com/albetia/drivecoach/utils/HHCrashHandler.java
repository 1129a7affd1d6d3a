/*
 * A process-wide singleton that installs itself as the default uncaught-exception handler. init
 * must run first, because uncaughtException uses the context and activity it stores. With restart
 * on, a crash relaunches the chosen activity with the stack trace in the "error" extra and then
 * kills the process. uploadAppError sends that text on a background thread.
 */
package com.albetia.drivecoach.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import com.albetia.drivecoach.data.SystemDataManager;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 捕获未处理的异常：重启到指定页面并带上异常信息（extra "error"），下次启动时上传
 */
public class HHCrashHandler implements Thread.UncaughtExceptionHandler {
	private static HHCrashHandler instance = new HHCrashHandler();
	private Context context;
	private boolean isRestart;
	private Class<?> restartActivity;
	private Thread.UncaughtExceptionHandler defaultHandler;

	private HHCrashHandler() {
	}

	public static HHCrashHandler getInstance() {
		return instance;
	}

	/**
	 * @param context
	 * @param isRestart
	 *            崩溃后是否重启
	 * @param restartActivity
	 *            重启后打开的页面
	 */
	public void init(Context context, boolean isRestart, Class<?> restartActivity) {
		this.context = context;
		this.isRestart = isRestart;
		this.restartActivity = restartActivity;
		// Skipping the capture when this handler is already installed keeps a second init from
		// recording itself as the fallback.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// With restart off, the crash is passed to the handler that was installed before init, if
		// there was one.
		if (!isRestart) {
			if (defaultHandler != null) {
				defaultHandler.uncaughtException(thread, ex);
			}
			return;
		}
		StringWriter writer = new StringWriter();
		ex.printStackTrace(new PrintWriter(writer));
		Intent intent = new Intent(context, restartActivity);
		intent.putExtra("error", writer.toString());
		// NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
		// drops the crashed task's activities.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
		Process.killProcess(Process.myPid());
	}

	/**
	 * 上传异常信息
	 * 
	 * @param context
	 * @param crashData
	 */
	public void uploadAppError(final Context context, final String crashData) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on a new thread so the upload call does not block the caller; the result is
				// only logged.
				String result = SystemDataManager.uploadAppError(
						UserInfoUtils.getUserID(context), crashData);
				Log.i("HHCrashHandler", "uploadAppError result==" + result);
			}
		}).start();
	}
}
