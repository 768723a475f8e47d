package com.jalrorel.sdk.android;

/** How an element of the skinned dialogs behaves: whether it takes the focus, and its scroll offset. */
public class LayoutStyle {
	public boolean selectable = false;
	public int offsetY = 0;
}
