package com.jalrorel.sdk.android;

/**
 * The world's size in its own units: 480 high, as wide as the screen's aspect gives, origin at
 * the centre. Set when the GL surface changes size.
 */
public class Config {
	public static float screenHeight = 480f;
	public static float screenWidth = 800f;
	public static float halfHeight = 240f;
	public static float halfWidth = 400f;
	/** The step of the swipe pagers: one screen width. */
	public static float pageWidth = 800f;
	/** The top edge of the playing field, above which a shot is aimed. */
	public static float fieldHeight = 240f;
	public static float launchOffset = 240f;
	/** How far below the centre the launcher's shadow lies. */
	public static float floorDepth = 240f;
	/** Half the playing field's width: a walker's right bound until it is given its size. */
	public static float defaultMaxOffset = 288f;

	public static void setScreenSize(int width, int height) {
		screenWidth = pageWidth = 480f * width / height;
		halfWidth = screenWidth / 2f;
	}
}
