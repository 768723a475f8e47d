package com.jalrorel.sdk.android;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** The coin server signs each reply body with the app's secret key: HMAC-SHA1, in hex. */
public class SignatureUtil {
	public static String sign(String body, String key) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
			StringBuilder hex = new StringBuilder();
			for (byte b : mac.doFinal(String.valueOf(body).getBytes("UTF-8"))) {
				hex.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
