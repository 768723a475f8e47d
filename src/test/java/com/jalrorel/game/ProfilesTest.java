/*
 * Exercises the profile list held by SessionRegistry, both by tapping the options, save-slot and
 * name-entry screens and by calling its static methods directly. Progress is written with
 * GameMain.save and read back by building a second Host, which is how the tests check what
 * survives a restart. The tapWorld positions are world coordinates of buttons and keyboard keys on
 * those screens.
 */
package com.jalrorel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrorel.sdk.android.ActionDispatcher;
import com.jalrorel.sdk.android.GameMain;
import com.jalrorel.sdk.android.MainMenuScreen;
import com.jalrorel.sdk.android.MessageDialog;
import com.jalrorel.sdk.android.NameEntryScreen;
import com.jalrorel.sdk.android.OptionsScreen;
import com.jalrorel.sdk.android.SaveSlotScreen;
import com.jalrorel.sdk.android.SessionRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {

	/** Profiles made, named, switched, renamed and deleted on the screens; progress kept over a restart. */
	@Test
	public void aProfileIsMadeOnTheScreensAndKeptOverARestart() throws Exception {
		Host host = new Host();
		assertTrue(host.showing(MainMenuScreen.class, 6000));
		// A fresh start has one profile, whose adventure unlocks hold 0 at index 4 and -1 at index
		// 5.
		assertEquals(1, SessionRegistry.getCount());
		assertEquals(0, GameMain.instance.adventureUnlocks[4]);
		assertEquals(-1, GameMain.instance.adventureUnlocks[5]);
		host.tapWorld(-350, -40);
		assertTrue(host.showing(OptionsScreen.class, 2000));
		host.tapWorld(-300, 150);
		assertTrue(host.showing(SaveSlotScreen.class, 2000));
		host.tapWorld(-100, 80);
		assertTrue(host.showing(NameEntryScreen.class, 2000));
		// Two key taps spell the name, and the third tap leaves NameEntryScreen. The new profile
		// at index 1, named "BO", becomes active, and its adventureUnlocks[4] reads -1, unlike the
		// first profile's 0.
		host.tapWorld(-195, 95);
		host.tapWorld(-30, 40);
		host.tapWorld(135, -15);
		assertTrue(host.showing(SaveSlotScreen.class, 2000));
		assertEquals("BO", SessionRegistry.getNameAt(1));
		assertEquals(1, SessionRegistry.getActiveIndex());
		assertEquals(-1, GameMain.instance.adventureUnlocks[4]);
		// Progress is set directly on the active profile and saved, so it can be compared after
		// the restart below.
		GameMain.instance.arcadeUnlocks[7] = 2;
		GameMain.instance.setStat("arcade", 1234);
		GameMain.instance.markAchievement(3);
		GameMain.instance.save();

		// A new Host reloads everything from storage. The second profile must still be active and
		// still carry its arcade unlock, its stat and its achievement.
		host = new Host();
		assertEquals(2, SessionRegistry.getCount());
		assertEquals(1, SessionRegistry.getActiveIndex());
		assertEquals(2, GameMain.instance.arcadeUnlocks[7]);
		assertEquals(1234, GameMain.instance.getStat("arcade"));
		assertTrue(GameMain.instance.hasAchievement(3));

		host.toMainMenu();
		// Code 37 opens SaveSlotScreen. The first tap there activates index 0, and the next opens
		// renaming for index 1, where one key and the final tap turn "BO" into "BOA".
		ActionDispatcher.execute(37);
		assertTrue(host.showing(SaveSlotScreen.class, 2000));
		host.tapWorld(-100, 130);
		assertEquals(0, SessionRegistry.getActiveIndex());
		host.tapWorld(178, 65);
		assertTrue(host.showing(NameEntryScreen.class, 2000));
		host.tapWorld(-250, 95);
		host.tapWorld(135, -15);
		assertTrue(host.showing(SaveSlotScreen.class, 2000));
		assertEquals("BOA", SessionRegistry.getNameAt(1));
		host.tapWorld(118, 130);
		assertTrue(host.showing(MessageDialog.class, 2000));
		// Code 72 answers the delete dialog. One profile is left, and "BOA" now sits at index 0,
		// so removing the first profile moves the later entries down.
		ActionDispatcher.execute(72);
		assertEquals(1, SessionRegistry.getCount());
		assertEquals("BOA", SessionRegistry.getNameAt(0));
	}

	/** Names are refused when null or taken; the last profile stays; a removed one stays removed. */
	@Test
	public void theProfileListKeepsItsRules() throws Exception {
		new Host();
		// addEntry returns -1 both for a name already in use and for null. removeAt(0) on the only
		// profile returns 0.
		assertEquals(-1, SessionRegistry.addEntry(SessionRegistry.getNameAt(0)));
		assertEquals(-1, SessionRegistry.addEntry(null));
		assertEquals(0, SessionRegistry.removeAt(0));
		// A new name is placed at index 1. After activating index 0, removeAt(1) also returns 0.
		assertEquals(1, SessionRegistry.addEntry("SECOND"));
		SessionRegistry.activate(0);
		assertEquals(0, SessionRegistry.removeAt(1));
		// Rebuilding the Host reloads the registry, so a count of 1 shows that the removal was
		// stored.
		new Host();
		assertEquals(1, SessionRegistry.getCount());
	}
}
