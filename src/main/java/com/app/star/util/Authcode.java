package com.app.star.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encodes the "auth" header: Base64 (no wrap) of the UTF-8 bytes of src, each XORed with the key's
 * UTF-8 bytes repeated. The same XOR with the same key turns the decoded bytes back into src.
 */
public class Authcode
{
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static String authcodeEncode(String src, String key)
	{
		byte[] data = String.valueOf(src).getBytes(UTF8);
		byte[] k = key == null ? new byte[0] : key.getBytes(UTF8);
		for (int i = 0; k.length > 0 && i < data.length; i++)
		{
			data[i] = (byte) (data[i] ^ k[i % k.length]);
		}
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
