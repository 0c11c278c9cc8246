/*
 * Stand-in for ShareSDK's per-platform store (not served): the token that authorize gave the
 * platform, kept in the app's preferences.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class PlatformDb {

	private final SharedPreferences prefs;
	private final String key;

	PlatformDb(Context context, String name) {
		prefs = context.getSharedPreferences("sharesdk_stand_in", Context.MODE_PRIVATE);
		key = name + "_token";
	}

	public String getToken() {
		return prefs.getString(key, null);
	}

	void putToken(String token) {
		prefs.edit().putString(key, token).commit();
	}
}
