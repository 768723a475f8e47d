package com.jalrorel.sdk.android;

/**
 * Checked exception with an optional message.
 */
public class RecordStoreException extends Exception {
	public RecordStoreException() {
		super();
	}

	public RecordStoreException(String message) {
		super(message);
	}
}
