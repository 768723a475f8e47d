/*
 * Checks GameMain's score and purchase bookkeeping on the profile a fresh Host loads. recordScore
 * keeps only a better score together with its extra value and updates the named stats, and
 * unlockArcadeLevel never lowers a level. A purchase counts only when onItemBought gets a zero
 * second argument, and it stays visible after switching to another profile.
 */
package com.jalrorel.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalrorel.game.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A profile's progress: best scores and stats, unlocks, and purchases kept app-wide. */
@RunWith(RobolectricTestRunner.class)
public class GameMainTest {

	@Test
	public void scoresKeepTheBestAndUnlocksNeverDrop() throws Exception {
		new Host();
		GameMain game = GameMain.instance;
		game.recordScore(2, 0, 3, 500, 60);
		// The lower score 400 does not replace 500, and its extra value 50 is dropped with it.
		// Recording 700 then replaces the score and also shows in the adventure and total stats.
		game.recordScore(2, 0, 3, 400, 50);
		assertEquals(500, game.adventureScores[3]);
		assertEquals(60, game.adventureExtras[3]);
		game.recordScore(2, 0, 3, 700, 40);
		assertEquals(700, game.getStat("adventure"));
		assertEquals(700, game.getStat("total"));
		// A mode-4 score of 100 recorded with startLevel 2 appears as 300 in arcade_survival.
		game.startLevel = 2;
		game.recordScore(4, 0, 0, 100, 10);
		assertEquals(300, game.getStat("arcade_survival"));
		game.unlockArcadeLevel(9);
		game.startLevel = 0;
		// A second unlock with startLevel 0 leaves level 9 at 3, so a lower start never drops an
		// earlier unlock.
		game.unlockArcadeLevel(9);
		assertEquals(3, game.arcadeUnlocks[9]);
	}

	@Test
	public void aPaidPurchaseIsKeptForEveryProfile() throws Exception {
		new Host();
		GameMain game = GameMain.instance;
		assertFalse(GameMain.isPurchased(10));
		assertTrue(game.isItemAvailable(10));
		// A non-zero second argument (1) does not record the purchase, while 0 does, after which
		// the item is no longer offered.
		game.onItemBought(10, 1, 0);
		assertFalse(GameMain.isPurchased(10));
		game.onItemBought(10, 0, 0);
		assertTrue(GameMain.isPurchased(10));
		assertFalse(game.isItemAvailable(10));
		assertEquals(0, game.arcadeUnlocks[40]);
		// After another profile is added, arcadeUnlocks[40] still reads 0 while actionUnlocks[40]
		// reads -1. Buying item 1 adds 100 arcade coins.
		SessionRegistry.addEntry("OTHER");
		assertEquals(0, GameMain.instance.arcadeUnlocks[40]);
		assertEquals(-1, GameMain.instance.actionUnlocks[40]);
		int coins = GameMain.instance.arcadeCoins;
		GameMain.instance.onItemBought(1, 0, 0);
		assertEquals(coins + 100, GameMain.instance.arcadeCoins);
	}
}
