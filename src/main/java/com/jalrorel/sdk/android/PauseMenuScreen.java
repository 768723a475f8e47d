/*
 * Builds one entry per code, stacked from y 172 down in 86-unit steps (172, 86, 0, -86), and maps
 * each entry's touch quad to its code; the corner back button maps to 52.
 */
package com.jalrorel.sdk.android;

/** The pause menu of a game: replay, help, options and exit, and back to the game. */
public class PauseMenuScreen extends Screen {
	private static final int[] codes = {66, 48, 3, 67};

	public PauseMenuScreen() {
		clearLayers();
		for (int i = 0; i < codes.length; i++) {
			SceneNode item = ResourceBank.sprite749.duplicate();
			((ScrollingTextMesh) item.findById(3000)).setTextAndFont(BitmapFont.localize(GameScreen.replayMenuItems[i]), 16, 0);
			item.setPosition(-137.5f, 172.0f - i * 86.0f);
			backLayer.addChild(item);
			touchTargets.put((TouchQuad) item.findById(2000), codes[i]);
		}
		backButton = ResourceBank.sprite743.duplicate();
		backButton.setPosition(rightCornerX, rightCornerY);
		frontLayer.addChild(backButton);
		touchTargets.put((TouchQuad) backButton.findById(2000), 52);
	}

	@Override
	public int getId() {
		return 5;
	}
}
