package com.jalrorel.sdk.android;

/** An entry of a menu that may be shown, chosen or left with the back key. */
public interface MenuEntry {
	boolean isReady();

	boolean isBackKey(int key);

	String getLabel();

	boolean isEnabled();
}
