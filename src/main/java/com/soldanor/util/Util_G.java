/*
 * Stateless static helpers; DisplayToast reads MyApplication.context, so it works only after the
 * application's onCreate has run.
 */
package com.soldanor.util;

import android.widget.Toast;

import com.soldanor.logic.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * 通用小工具：调试输出、UTF-8 编解码、字符串拼接与替换、读流、提示
 */
public class Util_G {

	public static void debug(String str) {
		System.out.println(str);
	}

	/**
	 * 把几段字符串依次拼接，如 {"a","b"} 得 "ab"
	 */
	public static String strAddStr(String[] strs) {
		StringBuilder sb = new StringBuilder();
		for (String s : strs) {
			sb.append(s);
		}
		return sb.toString();
	}

	public static byte[] stringArray2byteArray(String[] strs) {
		// Concatenates first, then encodes once as UTF-8; for example {"a","中"} gives 4 bytes.
		return utf8Encode(strAddStr(strs));
	}

	public static byte[] utf8Encode(String str) {
		// A null string passes through as null instead of throwing; utf8Decode does the same for
		// bytes.
		return str == null ? null : str.getBytes(StandardCharsets.UTF_8);
	}

	public static String utf8Decode(byte[] data) {
		return data == null ? null : new String(data, StandardCharsets.UTF_8);
	}

	/**
	 * 把 src 中所有 find 换成 repl（不按正则）
	 */
	public static String replace(String src, String find, String repl) {
		// String.replace swaps every literal occurrence, for example ("a.a", ".", "-") gives
		// "a-a"; src must not be null.
		return src.replace(find, repl);
	}

	/**
	 * 读流，len 为 -1 时读完，否则最多读 len 字节
	 */
	public static byte[] getByteArrayFromInputstream(InputStream in, int len) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// The limit is checked before each read, so one read can overshoot: len 5000 reads 4096,
		// then 4096 more, and the result is trimmed back to 5000 below.
		while ((len == -1 || out.size() < len) && (n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		byte[] data = out.toByteArray();
		return len != -1 && data.length > len ? Arrays.copyOf(data, len) : data;
	}

	/**
	 * 提示信息，duration 为 Toast.LENGTH_SHORT(0) 或 Toast.LENGTH_LONG(1)
	 */
	public static void DisplayToast(String str, int duration) {
		Toast.makeText(MyApplication.context, str, duration).show();
	}
}
