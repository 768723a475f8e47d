package com.jalrorel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrorel.sdk.android.GameCore;
import com.jalrorel.sdk.android.GameMain;
import com.jalrorel.sdk.android.GameMenuScene;
import com.jalrorel.sdk.android.GameScreen2;
import com.jalrorel.sdk.android.GameSprite;
import com.jalrorel.sdk.android.GameStats;
import com.jalrorel.sdk.android.LevelResultScreen;
import com.jalrorel.sdk.android.SceneManager2;
import com.jalrorel.sdk.android.UnitGroup;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The two games played from the start, shot by shot. */
@RunWith(RobolectricTestRunner.class)
public class GameplayTest {

	@Test
	public void inTheChainGameAShotOfTheChainsColourClearsBallsAndWins() throws Exception {
		Host host = new Host();
		host.toMainMenu();
		GameMain.instance.hintsEnabled = false;
		((GameMenuScene) SceneManager2.activeScene).onMenuSelected(2, 0, 0);
		host.frames(3000);
		Vector members = ((UnitGroup) GameCore.waveManager.chains.firstElement()).members;
		int count = members.size();
		for (int i = 0; i < members.size(); i++) {
			((GameSprite) members.elementAt(i)).setAnimType(1);
		}
		GameCore.world.launcher.setCurrentColor(1);
		GameStats.addScore(2000, 0);
		GameSprite target = (GameSprite) members.elementAt(count / 2);
		host.tap(target.x + 400, 240 - target.y);
		assertTrue(GameCore.world.balls.size() == 1);
		host.frames(2000);
		assertTrue(GameStats.getScore() > 0);
		int left = 0;
		for (int i = 0; i < GameCore.waveManager.chains.size(); i++) {
			Vector chain = ((UnitGroup) GameCore.waveManager.chains.elementAt(i)).members;
			left += chain == null ? 0 : chain.size();
		}
		assertTrue(left < count);
		assertTrue(host.showing(LevelResultScreen.class, 5000));
		assertTrue(GameMain.instance.adventureUnlocks[0] > 0);
	}

	@Test
	public void aChainThatReachesItsEndLosesTheLevel() throws Exception {
		Host host = new Host();
		host.toMainMenu();
		GameMain.instance.hintsEnabled = false;
		((GameMenuScene) SceneManager2.activeScene).onMenuSelected(2, 1, 2);
		host.frames(300);
		GameCore.speedFactor = 1000;
		assertTrue(host.showing(LevelResultScreen.class, 15000));
		assertEquals(-1, GameMain.instance.adventureUnlocks[12]);
	}

	@Test
	public void inTheBubbleGameThreeOfAColourBurst() throws Exception {
		Host host = new Host();
		host.toMainMenu();
		GameMain.instance.hintsEnabled = false;
		((GameMenuScene) SceneManager2.activeScene).onMenuSelected(1, 0, 0);
		host.frames(1500);
		GameScreen2 game = (GameScreen2) SceneManager2.activeScene.controller;
		int score = GameStats.getScore();
		for (int cell = 0; cell < 3; cell++) {
			game.getBubbleBoard().launchTile(cell, 0);
		}
		assertTrue(GameStats.getScore() > score);
	}
}
