package com.jalrorel.sdk.android;

/** Told of its parent's new size. */
public interface SizeListener {
	void onResize(int width, int height);
}
