/*
 * Holds one static version string, built when the class loads.
 */
package com.jalrorel.sdk.android;

public class VersionInfo {
	public static final String VERSION = String.format("", 1, 7, 0);
}
