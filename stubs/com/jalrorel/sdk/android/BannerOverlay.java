package com.jalrorel.sdk.android;

import java.util.HashMap;

/**
 * Stand-in for the ad SDK's banner over the game: it records where each banner would show. No
 * ad is fetched or drawn.
 */
public class BannerOverlay {
	static HashMap shown = new HashMap();

	public static void show(int id, int x, int y, int height) {
		shown.put(Integer.valueOf(id), new int[] {x, y, height});
	}

	public static void hide(int id) {
		shown.remove(Integer.valueOf(id));
	}
}
