package com.jalrorel.sdk.android;

/** Keeps stored values as Base64 of their UTF-8 bytes. */
public class Base64Decoder implements StringDecoder {
	public String decode(String value) {
		return SdkUtils.escape(value, false);
	}

	public String decodeChecked(String value) throws GameException {
		try {
			return SdkUtils.decode(value, false);
		} catch (IllegalArgumentException e) {
			throw new GameException();
		}
	}
}
