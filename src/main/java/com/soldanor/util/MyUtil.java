/*
 * Static helpers for short toasts and lenient string checks and parsing.
 */
package com.soldanor.util;

import android.content.Context;
import android.widget.Toast;

public class MyUtil {

	/**
	 * 提示信息
	 */
	public static void alertMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 字符串不为 null 且不是空白
	 */
	public static boolean isNotEmpty(String str) {
		return str != null && str.trim().length() > 0;
	}

	/**
	 * 字符串转整数，不是数字时为 0
	 */
	public static int StringToInt(String str) {
		try {
			// A null string throws inside the try and, like " 12a" or an out-of-range
			// "9999999999", yields 0; " 42 " yields 42 since it is trimmed first.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
