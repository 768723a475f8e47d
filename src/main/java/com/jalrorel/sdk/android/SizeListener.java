package com.jalrorel.sdk.android;

/**
 * Receives the new size as two ints after a resize.
 */
public interface SizeListener
{
	public abstract void onResize(int i, int j);
}
