/*
 * Drives the menus by posting numeric action codes through ActionDispatcher.execute and then
 * checking, through the Host helper, which screen ScreenManager shows. Each test builds a fresh
 * Host, brings it to the main menu and then chains codes, so every step starts from the screen the
 * previous step left behind. Some steps also check side effects: GameMain's sound flag, Launcher's
 * camera settings, the selected language, an activity started for a store search, and the activity
 * finishing.
 */
package com.jalrorel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.jalrorel.sdk.android.AchievementScreen;
import com.jalrorel.sdk.android.ActionDispatcher;
import com.jalrorel.sdk.android.Launcher;
import com.jalrorel.sdk.android.ChallengeScene;
import com.jalrorel.sdk.android.GameMain;
import com.jalrorel.sdk.android.GameModeMenu;
import com.jalrorel.sdk.android.HelpScreen;
import com.jalrorel.sdk.android.RankingScreen;
import com.jalrorel.sdk.android.LevelGridScreen;
import com.jalrorel.sdk.android.MainMenuScreen;
import com.jalrorel.sdk.android.DifficultyScreen;
import com.jalrorel.sdk.android.MessageDialog;
import com.jalrorel.sdk.android.OptionsScreen;
import com.jalrorel.sdk.android.Languages;
import com.jalrorel.sdk.android.ScreenManager;
import com.jalrorel.sdk.android.SceneManager;
import com.jalrorel.sdk.android.LanguageScreen;
import com.jalrorel.sdk.android.StatsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menus, driven by the action codes their buttons post. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {
	/**
	 * Each test sets this before calling code(), because code() reads it to wait for the screen.
	 */
	private Host host;

	/**
	 * Posts one action code, then waits up to 3000 ms for the given screen to become current. The
	 * assertion message names both the code and the screen, so a failing step in a long chain can
	 * be identified.
	 */
	private void code(int code, Class screen) throws Exception {
		ActionDispatcher.execute(code);
		assertTrue(code + " shows " + screen.getSimpleName(), host.showing(screen, 3000));
	}

	@Test
	public void everyMenuOpensItsScreenAndGoesBack() throws Exception {
		host = new Host();
		host.toMainMenu();
		code(2, MainMenuScreen.class);
		// The main menu reached by code 2 shows levelButton5, while the one reached by code 4
		// further down is checked through levelButton10 instead.
		assertTrue(((MainMenuScreen) ScreenManager.current).levelButton5.isVisible());
		code(8, AchievementScreen.class);
		code(0, MainMenuScreen.class);
		code(9, RankingScreen.class);
		code(0, MainMenuScreen.class);
		code(78, StatsScreen.class);
		code(0, MainMenuScreen.class);
		code(3, OptionsScreen.class);
		boolean sound = GameMain.instance.soundEnabled;
		// Code 40 flips the sound flag and stays on OptionsScreen. Comparing against the saved
		// value works whichever way the flag started.
		code(40, OptionsScreen.class);
		assertNotEquals(sound, GameMain.instance.soundEnabled);
		code(84, OptionsScreen.class);
		// After code 84, followInstant is false, and the tap at world point (220, 5) is followed
		// by smoothing equal to 7.
		assertTrue(!Launcher.followInstant);
		host.tapWorld(220, 5);
		assertEquals(7, Launcher.smoothing);
		code(84, OptionsScreen.class);
		code(39, LanguageScreen.class);
		// The x value is written as -400 + 50, a point 50 units in from x = -400. Tapping there
		// selects language index 0.
		host.tapWorld(-400 + 50, 130);
		assertEquals(0, Languages.getSelected());
		code(3, OptionsScreen.class);
		code(48, HelpScreen.class);
		code(50, OptionsScreen.class);
		code(49, MainMenuScreen.class);
		code(4, MainMenuScreen.class);
		assertTrue(((MainMenuScreen) ScreenManager.current).levelButton10.isVisible());
		// Code 12 is not sent through code() because it starts an outside activity instead of
		// changing the screen. The shadow activity keeps that intent, and its data string is what
		// gets compared.
		ActionDispatcher.execute(12);
		assertEquals("market://search?q=puzzle", shadowOf(host.activity).getNextStartedActivity().getDataString());
		code(7, MessageDialog.class);
		// Code 68, answered from the dialog that code 7 opened, returns to MainMenuScreen and
		// leaves the activity finishing.
		code(68, MainMenuScreen.class);
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void aSwipeTurnsTheHelpPageAfterADragThatCameBack() throws Exception {
		host = new Host();
		host.toMainMenu();
		code(48, HelpScreen.class);
		// The first gesture moves 70 units up and comes back to within 5 units of where it
		// started. The second moves 350 units left along y = 240, and only after it is the page
		// expected to change.
		host.touch(0, 400, 240);
		host.touch(2, 400, 170);
		host.touch(2, 400, 235);
		host.touch(1, 400, 235);
		host.touch(0, 600, 240);
		host.touch(2, 450, 240);
		host.touch(2, 250, 240);
		host.touch(1, 250, 240);
		// Waits up to 2000 ms for currentPage to move off page 0.
		assertTrue(host.until(() -> ((HelpScreen) ScreenManager.current).currentPage != 0, 2000));
	}

	@Test
	public void theTrialLocksModesAndLevelsAndAnUnlockedLevelStarts() throws Exception {
		host = new Host();
		host.toMainMenu();
		code(1, GameModeMenu.class);
		code(16, MessageDialog.class);
		code(1, GameModeMenu.class);
		code(13, LevelGridScreen.class);
		// The second argument picks the level in the grid. Level 7 is refused with a
		// MessageDialog, while level 0, after code 36 closes that dialog, opens DifficultyScreen.
		ActionDispatcher.execute(21, 7);
		assertTrue(host.showing(MessageDialog.class, 3000));
		code(36, LevelGridScreen.class);
		ActionDispatcher.execute(21, 0);
		assertTrue(host.showing(DifficultyScreen.class, 3000));
		ActionDispatcher.execute(18);
		// Code 18 is expected to make ChallengeScene the active scene within 5000 ms.
		assertTrue(host.until(() -> SceneManager.activeScene instanceof ChallengeScene, 5000));
	}

	@Test
	public void sendingScoresAndAchievementsFailsCleanlyWithoutTheServer() throws Exception {
		host = new Host();
		host.toMainMenu();
		// Sending from RankingScreen (code 91) and from AchievementScreen (code 89) each ends in a
		// MessageDialog. Answering it with 92 or 90 returns to the screen the send came from.
		code(9, RankingScreen.class);
		code(91, MessageDialog.class);
		ActionDispatcher.execute(92);
		assertTrue(host.showing(RankingScreen.class, 3000));
		code(89, MessageDialog.class);
		ActionDispatcher.execute(90);
		assertTrue(host.showing(AchievementScreen.class, 3000));
	}
}
