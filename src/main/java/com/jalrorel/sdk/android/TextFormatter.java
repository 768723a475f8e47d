package com.jalrorel.sdk.android;

/** Formats a version from its parts. */
public class TextFormatter {
	static String format(int major, int minor) {
		return major + "." + minor;
	}
}
