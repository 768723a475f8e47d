/*
 * Scene that runs one level of play, keeping a world index in zOrder and a level index in state
 * and driving an ArcadeScreen built for them. When initialize gets id 0, it loads sound, builds
 * the board and resumes the controller, and only then runs the base initialize. Each draw first
 * acts on the level requests in LevelRequests by switching scenes, then updates the controller on
 * layer 0.
 */
package com.jalrorel.sdk.android;

import com.jalrorel.game.MainActivity;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class GameScene extends Scene {

	public GameScene(int type, int id) {
		zOrder = type;
		state = id;
		controller = new ArcadeScreen(type, id);
	}

	@Override
	public int getLayerType() {
		return 2;
	}

	@Override
	public void initialize(final int id, GL10 gl) {
		switch (id) {
		case 0:
			loadAndPlaySounds(children, zOrder);
			controller.buildBoard();
			controller.onResume();
			break;
		}
		super.initialize(id, gl);
	}

	/**
	 * Appends every effect name to the given list so the sound manager loads them as one batch.
	 * The music file name uses zOrder plus one, so zOrder 0 plays game_sample1.ogg.
	 */
	static void loadAndPlaySounds(ArrayList children, final int zOrder) {
		children.add("game_over.ogg");
		children.add("win.ogg");
		children.add("start_game.ogg");
		children.add("back_tr.ogg");
		children.add("shot.ogg");
		children.add("out_screen.ogg");
		children.add("tr_rock_tr.ogg");
		children.add("bomb_tr.ogg");
		children.add("bomb.ogg");
		children.add("cbomb_tr.ogg");
		children.add("dbomb_tr.ogg");
		children.add("dbomb.ogg");
		children.add("fenix_tr.ogg");
		children.add("ninja_tr.ogg");
		children.add("pause_tr.ogg");
		children.add("rain_tr.ogg");
		children.add("rainbow.ogg");
		children.add("rockb_tr.ogg");
		children.add("rock_tr.ogg");
		children.add("slow_tr.ogg");
		children.add("tr_rock_tr.ogg");
		children.add("click_butt.ogg");
		children.add("sl1.ogg");
		children.add("sl2.ogg");
		children.add("sl3.ogg");
		children.add("sl4.ogg");
		children.add("sl0_0.ogg");
		children.add("sl0_1.ogg");
		children.add("sl0_2.ogg");
		children.add("brulik.ogg");
		children.add("stolb_0.ogg");
		children.add("stolb_1.ogg");
		children.add("stolb_2.ogg");
		MainActivity.soundManager.loadEffects(children);
		MainActivity.soundManager.playMusic("game_sample" + (zOrder + 1) + ".ogg");
		SoundManager.playEffect("start_game.ogg");
	}

	@Override
	public void draw(GL10 gl) {
		// Each flag is cleared before its switch, so a request is acted on once. If several are
		// set in one frame, each one makes its own switchScene call in this order.
		if(LevelRequests.nextLevelRequested){
			LevelRequests.nextLevelRequested = false;
			// A next-level request keeps the world and moves to state + 1, while a next-world
			// request below starts the following world at level 0.
			SceneManager.switchScene(1, zOrder, state + 1);
		}
		if(LevelRequests.nextWorldRequested){
			LevelRequests.nextWorldRequested = false;
			SceneManager.switchScene(1, zOrder + 1 , 0);
		}
		if(LevelRequests.restartRequested){
			LevelRequests.restartRequested = false;
			SceneManager.switchScene(1, zOrder, state);
		}
		switch (layerId) {
		case 0:
			controller.updateScreen();
			break;
		}
	}
}
