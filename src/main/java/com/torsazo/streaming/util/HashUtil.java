/*
 * Computes SHA-1 digests of strings and writes them as lowercase hexadecimal.
 */
package com.torsazo.streaming.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

	/**
	 * Writes each byte as two lowercase hex digits, high nibble first, since the inner loop runs
	 * once for each nibble. For byte 0xA5 (-91), the sign-extended int shifted right by 4 and
	 * masked gives 0xA, and the mask alone then gives 0x5, so "a5" is appended.
	 */
	private static String toHex(byte[] buffer) {
		StringBuilder hex = new StringBuilder();
		for (int i = 0; i < buffer.length; ++i) {
			for (int j = ((buffer[i] >>> 4) & 0xf), count = 0; count < 2; 
				j = (buffer[i] & 0xf), ++count)
			{
				if (j >= 0 && j <= 9)
					hex.append((char)('0' + j));
				else
					hex.append((char)('a' + (j - 10)));
			}
		}
		return hex.toString();
	}

	/**
	 * The 20-byte digest becomes a 40-character string. Characters that ISO-8859-1 cannot encode
	 * are turned into the charset's replacement byte before hashing.
	 */
	public static String sha1(String text) throws UnsupportedEncodingException, NoSuchAlgorithmException
	{
	  MessageDigest sha = MessageDigest.getInstance("SHA-1");
	  // Encodes as ISO-8859-1 and hashes text.length() bytes, one per character.
	  sha.update(text.getBytes("iso-8859-1"), 0, text.length());
	  return toHex(sha.digest());
	}

}
