/*
 * Forwards error and info messages to android.util.Log under the given tag.
 */
package com.albetia.hhbaseutils;

import android.util.Log;

public class HHLog {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
