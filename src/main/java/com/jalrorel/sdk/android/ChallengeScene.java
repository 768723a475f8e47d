/*
 * Loads the level's controller when built, and on initialize with id 0 sets up sounds, board and
 * entities before the superclass runs. Draw updates the screen only for layer 0.
 */
package com.jalrorel.sdk.android;

import javax.microedition.khronos.opengles.GL10;

/** The chain game's scene: adventure, or action when actionMode is set. */
public class ChallengeScene extends Scene {
	public ChallengeScene(int stage, int level, boolean actionMode) {
		zOrder = stage;
		state = level;
		controller = GameCore.loadLevel(stage, level, actionMode);
	}

	@Override
	public int getLayerType() {
		return 3;
	}

	@Override
	public void initialize(int id, GL10 gl) {
		if (id == 0) {
			GameScene.loadAndPlaySounds(children, zOrder);
			controller.buildBoard();
			GameCore.initEntities();
		}
		super.initialize(id, gl);
	}

	@Override
	public void draw(GL10 gl) {
		if (layerId == 0) {
			controller.updateScreen();
		}
	}
}
