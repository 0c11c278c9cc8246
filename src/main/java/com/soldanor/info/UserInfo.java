/*
 * Static helpers over one private SharedPreferences file named "userinfo"; every call reopens it
 * by that name, so all callers share the same store.
 */
package com.soldanor.info;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息：账号、验证码、司机ID、城市、价格等保存在 SharedPreferences 中
 */
public class UserInfo {

	private static final String PREFS_NAME = "userinfo";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * @return 保存的值，没有保存过时为 null
	 */
	public static String getTagString(Context context, String tag) {
		return getPrefs(context).getString(tag, null);
	}

	public static void saveTagString(Context context, String tag, String value) {
		// commit() writes synchronously on the calling thread before returning; clear below
		// behaves the same way.
		getPrefs(context).edit().putString(tag, value).commit();
	}

	/**
	 * 退出登录时清空全部信息
	 */
	public static void clear(Context context) {
		getPrefs(context).edit().clear().commit();
	}
}
