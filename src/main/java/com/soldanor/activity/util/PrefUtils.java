/*
 * Reads and writes single keys in the shared preferences file returned by
 * CommonUtils.getPreferences. Every call fetches that file again, and each write commits right
 * away.
 */
package com.soldanor.activity.util;

import android.content.Context;

/**
 * 读写偏好设置，与CommonUtils.getPreferences同一个文件
 */
public class PrefUtils {

	/** 没有保存时返回null */
	public static String getString(Context context, String key) {
		return CommonUtils.getPreferences(context).getString(key, null);
	}

	/** 没有保存时返回-1 */
	public static int getInt(Context context, String key) {
		// A stored value of -1 cannot be told apart from a missing key.
		return CommonUtils.getPreferences(context).getInt(key, -1);
	}

	public static void putString(Context context, String key, String value) {
		// commit() writes to disk synchronously on the calling thread before returning.
		CommonUtils.getPreferences(context).edit().putString(key, value).commit();
	}

	public static void putInt(Context context, String key, int value) {
		CommonUtils.getPreferences(context).edit().putInt(key, value).commit();
	}

	public static void remove(Context context, String key) {
		CommonUtils.getPreferences(context).edit().remove(key).commit();
	}
}
