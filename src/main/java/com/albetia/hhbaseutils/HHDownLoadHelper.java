/*
 * Saves an HTTP GET body to a file, copying it only on a 200 reply; any other code or any
 * exception gives false.
 */
package com.albetia.hhbaseutils;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HHDownLoadHelper {

	/** GETs url into the file savePath (making its folder); returns whether it worked. Worker thread. */
	public static boolean download(String url, String savePath) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return false;
				}
				File file = new File(savePath);
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				// The nested finally blocks close the file and disconnect even when the copy
				// throws.
				try {
					HHWebDataUtils.copy(conn.getInputStream(), out);
				} finally {
					out.close();
				}
				return true;
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
