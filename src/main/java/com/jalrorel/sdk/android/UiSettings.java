package com.jalrorel.sdk.android;

/** Settings of the skinned dialogs. */
public class UiSettings {
	/** Their panels take the focus. */
	public static boolean selectable = false;
}
