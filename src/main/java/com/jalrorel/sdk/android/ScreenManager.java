package com.jalrorel.sdk.android;

import javax.microedition.khronos.opengles.GL10;

/**
 * Shows one screen at a time over the scene. The screen that is replaced plays its leaving
 * transition before it is released.
 */
public class ScreenManager {
	public static Screen current;
	private static Screen leaving;

	/** Makes the screen current; null closes the current one. A running game hides under a screen. */
	public static void setScreen(Screen screen) {
		if (SceneManager.activeScene != null && SceneManager.activeScene.controller != null) {
			SceneManager.activeScene.controller.setVisible(screen == null);
		}
		if (leaving != null) {
			leaving.release();
		}
		leaving = current;
		if (leaving != null) {
			leaving.setActive(false);
		}
		current = screen;
		if (screen != null) {
			screen.attach();
			screen.setActive(true);
		}
	}

	/** The leaving screen finished its transition. */
	public static void goBack() {
		if (leaving != null) {
			leaving.release();
			leaving = null;
		}
	}

	/** Runs the screens for one frame; true while one is shown, which holds the game still. */
	public static boolean draw(GL10 gl) {
		if (current == null) {
			MessageQueue.showNext();
		}
		Screen screen = current;
		if (screen != null) {
			screen.update();
			screen.drawOverlay();
		}
		if (leaving != null) {
			leaving.update();
		}
		return screen != null;
	}
}
