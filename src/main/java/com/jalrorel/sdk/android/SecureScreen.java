package com.jalrorel.sdk.android;

/** A Screen whose checks read the asset decoder and its key. */
public abstract class SecureScreen extends DialogScreen {
	static Object token() {
		return AssetStreamDecoder.getKey();
	}

	static Object current() {
		return AssetStreamDecoder.getDecoder();
	}
}
