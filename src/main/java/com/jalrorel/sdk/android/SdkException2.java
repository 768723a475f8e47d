package com.jalrorel.sdk.android;

/**
 * Checked exception with an optional message.
 */
public class SdkException2 extends Exception {
	public SdkException2() {
		super();
	}

	public SdkException2(String message) {
		super(message);
	}
}
