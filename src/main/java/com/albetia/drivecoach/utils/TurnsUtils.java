package com.albetia.drivecoach.utils;

import java.util.regex.Pattern;

/**
 * 类型转换
 */
public class TurnsUtils {

	/**
	 * 字符串转int，转换失败时返回默认值
	 * 
	 * @param str
	 * @param defaultValue
	 * @return
	 */
	public static int getInt(String str, int defaultValue) {
		try {
			return Integer.parseInt(str);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * 字符串转float，转换失败时返回默认值
	 * 
	 * @param str
	 * @param defaultValue
	 * @return
	 */
	public static float getFloat(String str, float defaultValue) {
		try {
			return Float.parseFloat(str);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * 是否是手机号
	 * 
	 * @param tel
	 * @return
	 */
	public static boolean isTel(String tel) {
		return Pattern.matches("^1[3-9]\\d{9}$", tel);
	}
}
