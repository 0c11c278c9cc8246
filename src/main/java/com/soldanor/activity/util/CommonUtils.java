/*
 * Static helpers for string checks, toasts, the app's private preference file, clipboard and phone
 * reads, network state and dialing. Most take a Context, and hasSimCard uses the application
 * context instead.
 */
package com.soldanor.activity.util;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.Toast;

import com.soldanor.logic.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 通用工具：字符串判断、提示、偏好设置、电话与网络状态
 */
public class CommonUtils {

	/**
	 * Every caller of getPreferences shares this one private file.
	 */
	private static final String PREF_NAME = "driver_tool";

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 中国大陆手机号：1开头的11位数字 */
	public static boolean isPhoneNumber(String phone) {
		// matches needs the whole string to fit. 13812345678 passes, while 12812345678 fails
		// because the second digit must be 3 to 9.
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/** 偏好设置的键名以MD5编码后保存 */
	public static String toPrefKey(String name) {
		// The name's UTF-8 bytes are MD5-hashed into 32 lowercase hex characters, and the same
		// name always maps to the same key. If hashing throws, the plain name is the key.
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(name.getBytes("UTF-8"));
			StringBuilder key = new StringBuilder();
			for (byte b : digest) {
				// The mask and %02x keep negative bytes and leading zeros as two hex digits, for
				// example byte -1 gives ff.
				key.append(String.format("%02x", b & 0xff));
			}
			return key.toString();
		} catch (Exception e) {
			return name;
		}
	}

	/**
	 * 显示提示。windowManager与showMillis是调用方给出的显示窗口与时长，Toast自行处理，短时显示即可。
	 */
	public static void showToast(Context context, String text, WindowManager windowManager, int showMillis) {
		// windowManager and showMillis are not used by this overload.
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId, WindowManager windowManager, int showMillis) {
		showToast(context, context.getString(resId), windowManager, showMillis);
	}

	/**
	 * Reads until end of stream, closes in and decodes everything as UTF-8. in is not closed if a
	 * read throws.
	 */
	public static String readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		in.close();
		return out.toString("UTF-8");
	}

	/** 剪贴板中的文字，没有时返回null */
	public static String getClipboardText(Context context) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		CharSequence text = clipboard.getText();
		// An empty clip is treated the same as no clip.
		return text == null || text.length() == 0 ? null : text.toString();
	}

	/** 本机号码，读不到时返回null */
	public static String getPhoneNumber(Context context) {
		// getLine1Number throws SecurityException without phone-state permission, and that case
		// returns null too.
		try {
			TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String number = telephony.getLine1Number();
			return isEmpty(number) ? null : number;
		} catch (SecurityException e) {
			return null;
		}
	}

	public static boolean hasSimCard() {
		TelephonyManager telephony = (TelephonyManager) MyApplication.context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// True only in the ready state. Absent, locked and unknown SIMs all count as no card.
		return telephony.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// No active network and a network that is not connected both give false.
		return info != null && info.isConnected();
	}

	public static void callPhone(Context context, String phone) {
		// ACTION_CALL places the call directly rather than opening the dialer, which needs the
		// call permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		// The flag lets this be called with a non-activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
