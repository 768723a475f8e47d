/*
 * Plays adventure (mode 2) and survival (mode 4) levels under a Host and checks the flow around
 * play. The back key freezes game time and hides the pause button until a tap resumes. The store
 * answers a purchase with 5 coins by a dialog and with 20 coins by spending 12 and closing. A
 * forced win unlocks the next level and action 47 starts it. In survival, action 74 takes a life
 * and keeps the score, and with no lives left a store route resets the score. An achievement or a
 * hint shows one message, which one tap removes.
 */
package com.jalrorel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.jalrorel.sdk.android.ActionDispatcher;
import com.jalrorel.sdk.android.ChallengeScene;
import com.jalrorel.sdk.android.FrameTimer;
import com.jalrorel.sdk.android.GameCore;
import com.jalrorel.sdk.android.GameMain;
import com.jalrorel.sdk.android.GameMenuScene;
import com.jalrorel.sdk.android.GameScene;
import com.jalrorel.sdk.android.GameScreen;
import com.jalrorel.sdk.android.GameStats;
import com.jalrorel.sdk.android.HintManager;
import com.jalrorel.sdk.android.LevelResultScreen;
import com.jalrorel.sdk.android.PauseMenuScreen;
import com.jalrorel.sdk.android.MessageDialog;
import com.jalrorel.sdk.android.MessageScreen;
import com.jalrorel.sdk.android.ScreenManager;
import com.jalrorel.sdk.android.SceneManager;
import com.jalrorel.sdk.android.ScrollingTextMesh;
import com.jalrorel.sdk.android.StoreScreen;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A level's course: pause and a tap on resume, store, result and next level, a life in survival, replay, a toast. */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {
	private Host host;

	/** Adventure (mode 2) or arcade survival (4), stage 0, level 0, without the hints' toasts. */
	private void play(int mode, int level) throws Exception {
		host = new Host();
		host.toMainMenu();
		// Hints are switched off so no hint message covers the level or takes the test's taps.
		GameMain.instance.hintsEnabled = false;
		((GameMenuScene) SceneManager.activeScene).onMenuSelected(mode, 0, level);
		// The menu scene is left on a later frame, so frames are drawn for up to 5 s until it is
		// gone, then 300 ms more let the level get going.
		assertTrue(host.until(() -> !(SceneManager.activeScene instanceof GameMenuScene), 5000));
		host.frames(300);
	}

	@Test
	public void theBackKeyPausesAndTheStoreSellsForCoins() throws Exception {
		play(2, 0);
		assertTrue(SceneManager.activeScene instanceof ChallengeScene);
		host.back();
		assertTrue(host.showing(PauseMenuScreen.class, 2000));
		// Game time is read before and after 300 ms of frames; equal values show the pause stopped
		// the clock.
		long time = FrameTimer.getGameTime();
		host.frames(300);
		assertEquals(time, FrameTimer.getGameTime());
		assertFalse(GameScreen.pauseButton.isVisible());
		// A tap at this surface pixel resumes play, which shows as game time moving past the value
		// read while paused.
		host.tap(752, 437);
		assertTrue(host.until(() -> FrameTimer.getGameTime() > time, 5000));
		assertTrue(GameScreen.pauseButton.isVisible());

		GameMain.instance.adventureCoins = 5;
		ActionDispatcher.execute(53);
		assertTrue(host.showing(StoreScreen.class, 2000));
		// With nothing chosen yet, action 60 leaves the store open.
		ActionDispatcher.execute(60);
		assertTrue(ScreenManager.current instanceof StoreScreen);
		// The world point (60, 60) is tapped to pick an item; with only 5 coins, confirming it
		// with action 60 brings up a dialog.
		host.tapWorld(60, 60);
		ActionDispatcher.execute(60);
		assertTrue(host.showing(MessageDialog.class, 2000));
		GameMain.instance.adventureCoins = 20;
		ActionDispatcher.execute(53);
		assertTrue(host.showing(StoreScreen.class, 2000));
		host.tapWorld(60, 60);
		ActionDispatcher.execute(60);
		// 20 coins before and 8 after means this purchase cost 12; the store then closes and the
		// launcher holds bonus type 3.
		assertEquals(8, GameMain.instance.adventureCoins);
		assertNull(ScreenManager.current);
		assertEquals(3, GameCore.world.launcher.getBonusType());
	}

	@Test
	public void aWonLevelIsRecordedAndTheNextOneFollows() throws Exception {
		play(2, 0);
		((ChallengeScene) SceneManager.activeScene).controller.startEnding(true);
		assertTrue(host.showing(LevelResultScreen.class, 4000));
		// After a win from startLevel, the unlock for stage 0 is set to the next level.
		assertEquals(GameMain.instance.startLevel + 1, GameMain.instance.adventureUnlocks[0]);
		ActionDispatcher.execute(47);
		assertTrue(host.until(() -> SceneManager.levelNumber == 1 && SceneManager.activeScene instanceof ChallengeScene, 5000));
	}

	@Test
	public void survivalOffersALifeThatKeepsTheScore() throws Exception {
		play(4, 3);
		assertTrue(SceneManager.activeScene instanceof GameScene);
		// Waits until the lives panel's text at child id 3000 equals the lives count.
		assertTrue(host.until(() -> ("" + GameMain.instance.lives).equals(((ScrollingTextMesh) GameScreen.progressPanel.findById(3000)).getText()), 5000));
		// Adding 3 points makes the score non-zero, so keeping it after the lost life is a real
		// check.
		GameStats.addScore(3, 0);
		int score = GameStats.getScore();
		int lives = GameMain.instance.lives;
		((GameScene) SceneManager.activeScene).controller.startEnding(false);
		assertTrue(host.showing(MessageDialog.class, 4000));
		ActionDispatcher.execute(74);
		assertTrue(host.until(() -> GameMain.instance.lives == lives - 1, 5000));
		assertEquals(score, GameStats.getScore());

		// With lives at 0 the same loss leads through the store, and actions 54, 66 and 64 end
		// with the score back at 0.
		GameMain.instance.lives = 0;
		((GameScene) SceneManager.activeScene).controller.startEnding(false);
		assertTrue(host.showing(MessageDialog.class, 4000));
		ActionDispatcher.execute(53);
		assertTrue(host.showing(StoreScreen.class, 2000));
		ActionDispatcher.execute(54);
		ActionDispatcher.execute(66);
		ActionDispatcher.execute(64);
		assertTrue(host.until(() -> GameStats.getScore() == 0, 5000));
	}

	@Test
	public void anEarnedAchievementAndAHintAreToastedOnce() throws Exception {
		play(2, 0);
		// 500 coins is enough for checkAchievements to grant achievement 3.
		GameMain.instance.adventureCoins = 500;
		GameMain.instance.progressData.checkAchievements();
		assertTrue(GameMain.instance.hasAchievement(3));
		assertTrue(host.showing(MessageScreen.class, 2000));
		// A tap at the world origin dismisses the message, and it must not come back within 300
		// ms.
		host.tapWorld(0, 0);
		assertFalse(host.showing(MessageScreen.class, 300));

		// Every hint is marked shown except hint 3, so only hint 3 can appear.
		Arrays.fill(HintManager.hintShown, true);
		HintManager.hintShown[3] = false;
		GameMain.instance.hintsEnabled = true;
		HintManager.showHint(3);
		// Hint 3 is asked for twice, yet a single tap leaves no message, so the second call must
		// not queue another one.
		HintManager.showHint(3);
		assertTrue(host.showing(MessageScreen.class, 2000));
		host.tapWorld(0, 0);
		assertFalse(host.showing(MessageScreen.class, 300));
		assertTrue(HintManager.hintShown[3]);
	}
}
