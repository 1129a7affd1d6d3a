package com.albetia.hhbaseutils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HHFormatUtils {

	/** date formatted with the SimpleDateFormat pattern. */
	public static String convertToString(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/** Whether text is a mainland mobile number: 11 digits starting with 1. */
	public static boolean isMobile(String text) {
		return text != null && text.matches("1\\d{10}");
	}
}
