/*
 * Encodes a string by taking its UTF-8 bytes, flipping every bit of each byte, and Base64-encoding
 * the result; decoding runs these steps in reverse.
 */
package com.pelrizo.app.utils;

import android.util.Base64;

import kotlin.text.Charsets;

public final class InvertedBase64 {
	public static final String encodeInverted(String str) {
		// 将字符串转换为字节数组
		byte[] bytes = str.getBytes(Charsets.UTF_8);

		// 对每个字节取反
		byte[] convertedBytes = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			// Bitwise NOT on a byte, for example 'A' (0x41) becomes 0xBE.
			convertedBytes[i] = (byte) ~bytes[i];
		}

		// 将取反后的字节数组进行Base64编码
		return Base64.encodeToString(convertedBytes, Base64.DEFAULT);
	}
}
