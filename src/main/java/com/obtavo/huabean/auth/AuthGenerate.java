/*
 * Supplies the fixed parameters every request carries and computes a hash sign over a parameter
 * map. A caller first merges getSystemRequestMap into its own parameters and then passes the
 * merged map to getRequestSign. The sign covers only the map it is given, so a parameter added
 * after signing is not covered by it.
 */
package com.obtavo.huabean.auth;

import android.content.Context;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The system parameters every request carries, and the sign over all query parameters: the
 * lowercase hex MD5 of the sorted "key=value" pairs joined by "&", followed by the app secret.
 */
public class AuthGenerate {

	private static final String APP_KEY = "huaclient";
	private static final String APP_SECRET = "obtavo-flowers";
	private static final String API_VERSION = "1.0";

	/**
	 * context may be null.
	 */
	public static Map<String, String> getSystemRequestMap(Context context) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("appkey", APP_KEY);
		map.put("v", API_VERSION);
		map.put("format", "json");
		// The timestamp is in whole seconds, truncated by integer division; for example, 12345 ms
		// gives "12".
		map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		return map;
	}

	public static String getRequestSign(Map<String, String> params) {
		StringBuilder text = new StringBuilder();
		// Copying the map into a TreeMap sorts the keys in natural String order, so the text no
		// longer depends on HashMap iteration order; for example, {v=1.0, appkey=k} becomes
		// "appkey=k&v=1.0". A null key makes TreeMap throw NullPointerException, and a null value
		// is appended as "null".
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if (text.length() > 0) {
				text.append('&');
			}
			text.append(entry.getKey()).append('=').append(entry.getValue());
		}
		// The secret follows the last pair directly, with no separator.
		text.append(APP_SECRET);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes the byte non-negative and %02x pads it to two digits, so
				// -1 gives "ff", 5 gives "05", and the 16-byte MD5 always gives 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Any checked exception from the digest or the encoding is rethrown unchecked, so
			// callers need no try block.
			throw new IllegalStateException(e);
		}
	}
}
