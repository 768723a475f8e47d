package com.jalrorel.sdk.android;

/**
 * Stand-in for the ad SDK's session: the main menu reports when it is shown and left. No ad
 * service is reached here, so the session only keeps its state.
 */
public class UiState {
	static boolean active;
	static boolean resumed;

	public static void activate() {
		active = true;
	}

	public static void resume() {
		resumed = true;
	}

	public static void pause() {
		resumed = false;
	}

	public static void deactivate() {
		active = false;
	}
}
