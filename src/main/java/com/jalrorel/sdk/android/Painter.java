package com.jalrorel.sdk.android;

/**
 * Single-method callback that is handed a AbstractGraphics object.
 */
public interface Painter {
	void onResult(AbstractGraphics graphics);
}
