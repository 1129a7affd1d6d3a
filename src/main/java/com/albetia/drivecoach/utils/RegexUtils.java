/*
 * Tests a string against 1, then a digit 3 to 9, then nine more digits.
 */
package com.albetia.drivecoach.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegexUtils {

	/**
	 * 精确验证手机号
	 * 
	 * @param mobile
	 * @return
	 */
	public static boolean isMobileExact(String mobile) {
		return Pattern.matches("^1[3-9]\\d{9}$", mobile);
	}
}
