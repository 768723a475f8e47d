package com.jalrorel.sdk.android;

/**
 * Single-method callback that is handed a AbstractGraphics object.
 */
public interface ResultCallback2 {
	void onResult(AbstractGraphics graphics);
}
