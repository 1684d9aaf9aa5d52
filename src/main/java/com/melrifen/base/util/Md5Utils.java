/*
 * Computes MD5 digests as lowercase hexadecimal, 32 characters for the 16-byte digest, or null if
 * the digest cannot be computed.
 */
package com.melrifen.base.util;

public class Md5Utils {
	/**
	 * 计算字符串的MD5值（十六进制）
	 */
	public static String md5(String unpasswd) {
		return md5Hex(unpasswd.getBytes());
	}

	/**
	 * 计算字节数组的MD5值（十六进制）
	 */
	public static String md5Hex(byte[] bt) {
		String passwd = null;
		char[] hexdigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		java.security.MessageDigest md;

		try {
			md = java.security.MessageDigest.getInstance("MD5");
			md.update(bt);
			byte[] mdbt = md.digest();
			int j = mdbt.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				// Example: byte 0xAB (-85) sign-extends, but the mask after >>> 4 keeps only 0xA,
				// giving "ab".
				byte b = mdbt[i];
				/* 右移4位 */
				str[k++] = hexdigits[b >>> 4 & 0xf];
				/* 取字节中低4位的数字转换 */
				str[k++] = hexdigits[b & 0xf];
			}
			passwd = new String(str);
		} catch (Exception e) {
			e.printStackTrace();
			passwd = null;
		}
		return passwd;
	}
}
