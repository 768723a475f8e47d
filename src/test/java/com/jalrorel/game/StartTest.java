/*
 * Checks the launch path: shortly after start the splash scene is active with no screen, and
 * within 6000 ms the main menu appears inside GameMenuScene. It also checks that TouchableRegistry
 * hit-tests in world coordinates, and that a screen-pixel tap made through Host reaches the menu's
 * play button.
 */
package com.jalrorel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalrorel.sdk.android.GameMenuScene;
import com.jalrorel.sdk.android.GameModeMenu;
import com.jalrorel.sdk.android.MainMenuScreen;
import com.jalrorel.sdk.android.ScreenManager;
import com.jalrorel.sdk.android.SceneManager;
import com.jalrorel.sdk.android.TouchQuad;
import com.jalrorel.sdk.android.TouchableRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** The start: the splash, then the main menu, whose buttons take taps. */
	@Test
	public void theStartShowsTheSplashThenTheMainMenu() throws Exception {
		Host host = new Host();
		host.frames(50);
		assertEquals("scene SplashScene, screen none", host.state());
		assertTrue(host.showing(MainMenuScreen.class, 6000));
		assertTrue(SceneManager.activeScene instanceof GameMenuScene);
		// Child 2000 of levelButton1 is the play quad. findAt at world point (-210, 150) must
		// return that same object, while (390, -10) hits nothing.
		TouchQuad play = (TouchQuad) ((MainMenuScreen) ScreenManager.current).levelButton1.findById(2000);
		assertSame(play, TouchableRegistry.findAt(-210, 150));
		assertNull(TouchableRegistry.findAt(390, -10));
		// tap takes screen pixels, unlike tapWorld. The tap at (190, 90) is expected to open
		// GameModeMenu.
		host.tap(190, 90);
		assertTrue(host.showing(GameModeMenu.class, 2000));
	}
}
