package com.jalrorel.sdk.android;

/** Requests to the bubble game's scene: the next level, the next world, or the same level again. */
public class LevelRequests {
	public static boolean nextLevelRequested;
	public static boolean nextWorldRequested;
	public static boolean restartRequested;
}
