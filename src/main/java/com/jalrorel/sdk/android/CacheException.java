/*
 * Checked exception carrying an optional message; neither constructor takes a cause.
 */
package com.jalrorel.sdk.android;

public class CacheException extends Exception {
	public CacheException() {
	}

	public CacheException(String message) {
		super(message);
	}
}
