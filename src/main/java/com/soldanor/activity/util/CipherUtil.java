/*
 * Encrypts and decrypts locally stored strings with AES. The key is the MD5 digest of the
 * password, and the ciphertext travels as unwrapped Base64. Both methods build a fresh Cipher, and
 * every failure is thrown to the caller.
 */
package com.soldanor.activity.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 保存在本地的账号、密码的加解密：AES，密钥取自给定口令的MD5，密文为Base64
 */
public class CipherUtil {

	public static String encrypt(String password, String text) throws Exception {
		// UTF-8 bytes are encrypted. NO_WRAP keeps the result on one line with no newlines.
		byte[] data = cipher(Cipher.ENCRYPT_MODE, password).doFinal(text.getBytes("UTF-8"));
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static String decrypt(String password, String text) throws Exception {
		// Must get text produced by encrypt with the same password. Otherwise decoding or doFinal
		// throws, usually on padding.
		byte[] data = cipher(Cipher.DECRYPT_MODE, password).doFinal(Base64.decode(text, Base64.NO_WRAP));
		return new String(data, "UTF-8");
	}

	private static Cipher cipher(int mode, String password) throws Exception {
		// MD5 always yields 16 bytes, which is exactly an AES-128 key, so any password length
		// works.
		byte[] key = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher;
	}
}
