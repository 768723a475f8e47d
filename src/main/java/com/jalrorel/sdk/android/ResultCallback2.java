package com.jalrorel.sdk.android;

/**
 * Single-method callback that is handed a Graphics object.
 */
public interface ResultCallback2 {
	void onResult(Graphics graphics);
}
