/*
 * Keeps one shared Theme, made when the class loads; its button style is selectable, and
 * getButtonStyle always returns that same object.
 */
package com.jalrorel.sdk.android;

/** The styles of the skinned dialogs. */
public class Theme {
	private static final Theme instance = new Theme();
	private final LayoutStyle buttonStyle = new LayoutStyle();

	private Theme() {
		buttonStyle.selectable = true;
	}

	public static Theme getInstance() {
		return instance;
	}

	public LayoutStyle getButtonStyle() {
		return buttonStyle;
	}
}
