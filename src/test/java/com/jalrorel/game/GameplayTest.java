/*
 * Plays the chain game (adventure, mode 2) and the bubble game (mode 1) under a Host, firing
 * through real taps on the surface or straight into the bubble board. The tests check shots that
 * join or clear the chain, special shots, bonus tiles, chain reactions, coins at waypoints, won
 * and lost levels, and the bubble board's bursts, drops, specials, coin cells and HUD. chainGame
 * and bubbleGame each build a fresh Host, go through the main menu with hints off and wait until
 * the level runs. The chain tests then recolour the first chain's members, so the test sets which
 * balls match, not the level.
 */
package com.jalrorel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrorel.sdk.android.FrameTimer;
import com.jalrorel.sdk.android.GameCore;
import com.jalrorel.sdk.android.GameMain;
import com.jalrorel.sdk.android.GameMenuScene;
import com.jalrorel.sdk.android.GameScreen;
import com.jalrorel.sdk.android.ArcadeScreen;
import com.jalrorel.sdk.android.GameSprite;
import com.jalrorel.sdk.android.GameStats;
import com.jalrorel.sdk.android.BonusEffects;
import com.jalrorel.sdk.android.LevelResultScreen;
import com.jalrorel.sdk.android.PlayField;
import com.jalrorel.sdk.android.Point2D;
import com.jalrorel.sdk.android.ProjectileManager;
import com.jalrorel.sdk.android.PulseSprite;
import com.jalrorel.sdk.android.SceneManager;
import com.jalrorel.sdk.android.ScrollingTextMesh;
import com.jalrorel.sdk.android.TextRenderer;
import com.jalrorel.sdk.android.UnitGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The two games played from the start, shot by shot. */
@RunWith(RobolectricTestRunner.class)
public class GameplayTest {

	private Host host;

	/** Adventure stage 0 at level, its chain on the path, balls coloured 1, 2, 1, 2, ..., no coins. */
	private Vector chainGame(int level) throws Exception {
		host = new Host();
		host.toMainMenu();
		GameMain.instance.hintsEnabled = false;
		((GameMenuScene) SceneManager.activeScene).onMenuSelected(2, 0, level);
		// Waits until the menu scene is gone and the wave manager exists and holds at least one
		// chain.
		assertTrue(host.until(() -> !(SceneManager.activeScene instanceof GameMenuScene) && GameCore.waveManager != null
				&& !GameCore.waveManager.chains.isEmpty(), 5000));
		// 3000 ms of frames let the chain move onto the path before any shot.
		host.frames(3000);
		GameCore.spawnChance = 0; // no coin in the way of the shots
		// Projectiles already on screen are removed, so only the test's shots are in play.
		ProjectileManager.clearAll();
		// This is the chain's own members Vector, not a copy, so later indices and sizes reflect
		// balls that shots add or remove.
		Vector members = ((UnitGroup) GameCore.waveManager.chains.firstElement()).members;
		for (int i = 0; i < members.size(); i++) {
			((GameSprite) members.elementAt(i)).setAnimType(1 + i % 2);
		}
		return members;
	}

	private static int ballsOnThePath() {
		int count = 0;
		for (int i = 0; i < GameCore.waveManager.chains.size(); i++) {
			Vector chain = ((UnitGroup) GameCore.waveManager.chains.elementAt(i)).members;
			// A chain whose members list is null counts as empty.
			count += chain == null ? 0 : chain.size();
		}
		return count;
	}

	private void fireAt(GameSprite target) throws Exception {
		// World to pixel: x + 400 and 240 - y, so the world origin lands at pixel (400, 240), the
		// centre of the 800x480 surface, with world y pointing up.
		host.tap(target.x + 400, 240 - target.y);
	}

	@Test
	public void aShotOfAnotherColourJoinsTheChainAndSpecialsHitWithoutAMatch() throws Exception {
		Vector members = chainGame(1);
		int count = ballsOnThePath();
		// Colour 3 matches none of the alternating 1s and 2s, so the shot joins the chain: one
		// ball more and no score.
		GameCore.world.launcher.setCurrentColor(3);
		fireAt((GameSprite) members.elementAt(count / 2));
		assertTrue(host.until(() -> ballsOnThePath() == count + 1, 5000));
		assertEquals(0, GameStats.getScore());

		// Bonus type 1 must both shorten the path and score, although the colours do not match.
		GameCore.world.launcher.setBonusType(1);
		int before = ballsOnThePath();
		fireAt((GameSprite) members.elementAt(members.size() / 2));
		assertTrue(host.until(() -> ballsOnThePath() < before && GameStats.getScore() > 0, 5000));

		GameCore.world.launcher.setBonusType(2);
		fireAt((GameSprite) members.elementAt(members.size() / 2));
		// Three balls are in flight right after this one tap.
		assertEquals(3, GameCore.world.balls.size());
		// 3000 ms of frames let those balls finish before the next shot.
		host.frames(3000);

		GameCore.world.launcher.setBonusType(5); // rainbow: clears where it lands, whatever the colours
		int score = GameStats.getScore();
		fireAt((GameSprite) members.elementAt(members.size() / 2));
		assertTrue(host.until(() -> GameStats.getScore() > score, 6000));
	}

	@Test
	public void aPiercingShotDestroysTheBallsItPasses() throws Exception {
		Vector members = chainGame(4);
		GameCore.world.launcher.setBonusType(3);
		fireAt((GameSprite) members.elementAt(members.size() / 2));
		// its hits are scored when it leaves the screen; a plain shot out of a match scores nothing
		assertTrue(host.until(() -> GameStats.getScore() > 0, 5000));
	}

	/** Level 4, a tile with the effect in a run of colour 2, cleared by a shot of colour 2; the balls before the shot. */
	private List<GameSprite> clearABonusTile(int effect) throws Exception {
		// The copy keeps every ball of the start, so they can still be checked after they leave
		// the chain.
		List<GameSprite> balls = new ArrayList<>(chainGame(4));
		int middle = balls.size() / 2;
		balls.get(0).setAnimType(GameSprite.defaultZ); // the chain's lead
		for (int i = 1; i < balls.size(); i++) {
			// Only middle and middle + 1 get colour 2; the others alternate 3 at odd and 1 at even
			// indices, so no other run of two forms. For 10 balls (middle 5), indices 1 to 9 get
			// 3, 1, 3, 1, 2, 2, 3, 1, 3.
			balls.get(i).setAnimType(i == middle || i == middle + 1 ? 2 : 1 + 2 * (i % 2));
			// State -1 on every ball but the lead, and then the effect on the middle ball, puts
			// the only effect tile in the run.
			balls.get(i).state = -1;
		}
		balls.get(middle).state = effect;
		// A shot of colour 2 at the middle makes the run three long.
		GameCore.world.launcher.setCurrentColor(2);
		fireAt(balls.get(middle));
		return balls;
	}

	@Test
	public void aBonusTileClearedInARunStartsItsEffect() throws Exception {
		clearABonusTile(11); // stop
		// The stop effect shows as a scroll speed of exactly 0.
		assertTrue(host.until(() -> BonusEffects.getScrollSpeed() == 0f, 5000));
	}

	@Test
	public void aClearedGapClosesIntoAChainReaction() throws Exception {
		Vector members = chainGame(4);
		int count = members.size();
		int middle = count / 2;
		for (int i = 0; i < count; i++) {
			int offset = i - middle;
			// Offsets 0 and 1 get colour 2, offsets -2, -1, 2 and 3 get colour 1, and every other
			// ball gets 3; for middle 5 that is 1, 1, 2, 2, 1, 1 at indices 3 to 8.
			int colour = offset == 0 || offset == 1 ? 2 : offset >= -2 && offset <= 3 ? 1 : 3;
			((GameSprite) members.elementAt(i)).setAnimType(colour);
		}
		GameCore.world.launcher.setCurrentColor(2);
		fireAt((GameSprite) members.elementAt(middle));
		// three of colour 2 burst, then the ones on either side meet and burst too
		assertTrue(host.until(() -> GameStats.getScore() > 0 && ballsOnThePath() <= count + 1 - 6, 5000));
	}

	@Test
	public void aCoinComesAtAWaypointAndAShotThroughItPaysIntoTheMode() throws Exception {
		chainGame(3);
		GameCore.spawnChance = 10; // as the level's settings have it
		int coins = GameMain.instance.adventureCoins;
		// Waits up to 10 s until a projectile of type zero exists.
		assertTrue(host.until(ProjectileManager::hasTypeZero, 10000));
		Point2D coin = (Point2D) ProjectileManager.positions.get(0);
		// The coin must sit exactly on one of the level's waypoints.
		assertTrue(Arrays.stream(GameCore.waypoints).anyMatch(p -> p.getX() == coin.getX() && p.getY() == coin.getY()));
		// The coin's world position is tapped through the same world-to-pixel mapping as fireAt.
		host.tap(coin.getX() + 400, 240 - coin.getY());
		assertTrue(host.until(() -> GameMain.instance.adventureCoins == coins + 1, 5000));
	}

	@Test
	public void aCollectedKillAllSparesTheChainsLeadsAndTheLevelGoesOn() throws Exception {
		List<GameSprite> balls = clearABonusTile(19); // kill all
		// skip(1) leaves out the chain's lead, which must survive the effect.
		assertTrue(host.until(() -> balls.stream().skip(1).allMatch(GameSprite::isDestroyed), 5000));
		// The raised speed factor lets the level run on to its result within the 15 s wait.
		GameCore.speedFactor = 1000;
		assertTrue(host.showing(LevelResultScreen.class, 15000));
	}

	@Test
	public void aColourFenixBurnsTheColourItHits() throws Exception {
		Vector members = chainGame(4);
		int count = ballsOnThePath();
		GameCore.world.launcher.setBonusType(17);
		fireAt((GameSprite) members.elementAt(members.size() / 2));
		assertTrue(host.until(() -> GameStats.getScore() > 0 && ballsOnThePath() < count, 5000));
	}

	@Test
	public void inTheChainGameAShotOfTheChainsColourClearsBallsAndWins() throws Exception {
		Vector members = chainGame(0);
		int count = members.size();
		for (int i = 0; i < members.size(); i++) {
			((GameSprite) members.elementAt(i)).setAnimType(1);
		}
		GameCore.world.launcher.setCurrentColor(1);
		// 2000 points are added before the shot, so the score is already above zero when the chain
		// clears.
		GameStats.addScore(2000, 0);
		fireAt((GameSprite) members.elementAt(count / 2));
		// Right after the tap exactly one ball is in flight.
		assertEquals(1, GameCore.world.balls.size());
		assertTrue(host.until(() -> GameStats.getScore() > 0 && ballsOnThePath() < count, 5000));
		assertTrue(host.showing(LevelResultScreen.class, 5000));
		// A won level leaves a positive unlock for stage 0.
		assertTrue(GameMain.instance.adventureUnlocks[0] > 0);
	}

	@Test
	public void aChainThatReachesItsEndLosesTheLevel() throws Exception {
		chainGame(6);
		// With the raised speed factor the chain runs to its end within the wait.
		GameCore.speedFactor = 1000;
		assertTrue(host.showing(LevelResultScreen.class, 15000));
		// The lost level leaves -1 in the unlock entry for level 6.
		assertEquals(-1, GameMain.instance.adventureUnlocks[6]);
	}

	@Test
	public void inTheBubbleGameThreeOfAColourBurstWithTheirPointsShownAndALooseBubbleDrops() throws Exception {
		ArcadeScreen game = bubbleGame(0);
		int score = GameStats.getScore();
		for (int cell = 0; cell < 3; cell++) {
			// The three launches into cells 0, 1 and 2 share one second argument and burst
			// together.
			game.getBubbleBoard().launchTile(cell, 0);
		}
		assertTrue(GameStats.getScore() > score);
		String popup = null;
		// The last PulseSprite in the render list is taken as the points popup, and the first line
		// of its text is parsed as a positive number.
		for (Object text : TextRenderer.renderables) {
			if (text instanceof PulseSprite) {
				popup = ((PulseSprite) text).getText();
			}
		}
		assertTrue(Integer.parseInt(popup.split("\n")[0]) > 0);
		int coins = GameStats.getCoins();
		// This launch must raise the coin count, the drop of the loose bubble named by the test.
		game.getBubbleBoard().launchTile(200, 1);
		assertTrue(GameStats.getCoins() > coins);
	}

	private ArcadeScreen bubbleGame(int level) throws Exception {
		host = new Host();
		host.toMainMenu();
		GameMain.instance.hintsEnabled = false;
		((GameMenuScene) SceneManager.activeScene).onMenuSelected(1, 0, level);
		// The bubble game is up once the active scene's controller is an ArcadeScreen.
		assertTrue(host.until(() -> SceneManager.activeScene != null && SceneManager.activeScene.controller instanceof ArcadeScreen, 5000));
		host.frames(1000);
		return (ArcadeScreen) SceneManager.activeScene.controller;
	}

	@Test
	public void theBubbleGameIsWonAtItsTargetWithItsHud() throws Exception {
		bubbleGame(7);
		GameStats.addScore(150, 0);
		// Waits until the score panel at child id 2000 shows the score.
		assertTrue(host.until(() -> ("" + GameStats.getScore()).equals(((ScrollingTextMesh) GameScreen.scorePanel.findById(2000)).getText()), 5000));
		assertEquals("" + GameMain.instance.arcadeCoins, ((ScrollingTextMesh) GameScreen.bestScorePanel.findById(2000)).getText());
		assertEquals(FrameTimer.formatGameTime(), ((ScrollingTextMesh) GameScreen.progressPanel.findById(3000)).getText());
		float[] fill = new float[3];
		// The progress bar at child id 1000 must be at full x-scale, 1.
		GameScreen.progressPanel.findById(1000).getScale(fill);
		assertEquals(1f, fill[0], 0f);
		assertTrue(host.showing(LevelResultScreen.class, 5000));
		assertTrue(GameMain.instance.arcadeUnlocks[7] > 0);
	}

	@Test
	public void theBubbleGameIsLostWhenTheFieldComesDown() throws Exception {
		PlayField field = bubbleGame(8).getPlayField();
		// stateEndTime set to Long.MAX_VALUE keeps the set state from timing out, and the
		// multiplier of 1000 brings the field down within the wait.
		field.pendingEffect = 10;
		field.stateEndTime = Long.MAX_VALUE;
		field.speedMultiplier = 1000;
		assertTrue(host.showing(LevelResultScreen.class, 10000));
		// The lost level leaves -1 in the unlock entry for level 8.
		assertEquals(-1, GameMain.instance.arcadeUnlocks[8]);
	}

	@Test
	public void bubbleSpecialsBlowUpAndCoinCellsPay() throws Exception {
		ArcadeScreen game = bubbleGame(2);
		int kills = GameMain.instance.spareScore;
		game.getBubbleBoard().launchTile(20, 15);
		assertTrue(GameMain.instance.spareScore > kills);
		assertTrue(GameStats.getScore() > 0);

		// One slot per stage and level; stage 0, level 2 gives slot 2.
		int slot = SceneManager.stageNumber * 10 + SceneManager.levelNumber;
		int coins = GameMain.instance.slotScores[slot];
		game.getBubbleBoard().resolveIndices(new int[] {0}, 1, 22); // a shot reached a coin cell
		assertEquals(coins + 1, GameMain.instance.slotScores[slot]);
	}

	@Test
	public void aBubbleShotLandsInTheField() throws Exception {
		ArcadeScreen game = bubbleGame(1);
		float lowest = game.getPlayField().lowestY;
		// Pixel (400, 100) is world point (0, 140), above the centre.
		host.tap(400, 100);
		// Either the field's lowest row moved down or the shot scored, both showing that the shot
		// reached the field.
		assertTrue(host.until(() -> game.getPlayField().lowestY < lowest || GameStats.getScore() > 0, 5000));
	}
}
