/*
 * Takes purchases from the game's dialog action codes through whatever PaymentHandler
 * HandlerRegistry holds for GameScreen.variant. A refused purchase changes neither the coins nor
 * the lock, while a handler registered by the test grants item 7 and the full version. The second
 * test checks that a pending purchase saved by one PendingStore is completed by a fresh one and
 * credited only once.
 */
package com.jalrorel.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalrorel.game.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A purchase goes from the game's dialogs through the payment handlers that the SDK boot registers. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	@Test
	public void aRefusedPurchaseLeavesTheGameAsItIsAndAPaidOneUnlocksItsItem() throws Exception {
		Host host = new Host();
		host.toMainMenu();
		// In mode 2 with 5 adventure coins, code 62 opens a purchase dialog and 61 answers it. The
		// purchase is refused: the coins stay at 5, the dialog stays, and the named record store
		// holds one record.
		GameScreen.gameMode = 2;
		GameMain.instance.adventureCoins = 5;
		ActionDispatcher.execute(62);
		assertTrue(host.showing(MessageDialog.class, 2000));
		ActionDispatcher.execute(61);
		assertEquals(5, GameMain.instance.adventureCoins);
		assertTrue(ScreenManager.current instanceof MessageDialog);
		assertEquals(1, RecordStore.open("j681nfnl", false).getNumRecords());

		// Codes 86 and 85 try to buy the full version. While that is refused, GameSettings stays
		// locked.
		ActionDispatcher.execute(86);
		assertTrue(host.showing(MessageDialog.class, 2000));
		ActionDispatcher.execute(85);
		assertTrue(GameSettings.isLocked());
		assertTrue(ScreenManager.current instanceof MessageDialog);

		// Registers, under key 4, a handler that accepts item 7 and the full version.
		// GameScreen.variant is then set to 4 as well.
		HandlerRegistry.register(4, new PaymentHandler() {
			public boolean purchase(int item) {
				return item == 7 || item == GameSettings.FULL_VERSION;
			}
		});
		GameScreen.variant = 4;
		assertTrue(GameMain.tertiaryRules.isAvailable());
		// Answering MessageDialog(7) with code 69 buys item 7 and returns to GameModeMenu, and
		// tertiaryRules is no longer offered. Under variant 3 the rules are not enabled, and item
		// 8 stays unbought.
		ScreenManager.setScreen(new MessageDialog(7));
		ActionDispatcher.execute(69);
		assertTrue(host.showing(GameModeMenu.class, 2000));
		assertTrue(GameMain.isPurchased(7));
		assertFalse(GameMain.tertiaryRules.isAvailable());
		GameScreen.variant = 3;
		assertFalse(GameMain.tertiaryRules.isEnabled());
		assertFalse(GameMain.isPurchased(8));

		// The same two codes as before now succeed, returning to the main menu unlocked.
		ActionDispatcher.execute(86);
		ActionDispatcher.execute(85);
		assertTrue(host.showing(MainMenuScreen.class, 2000));
		assertFalse(GameSettings.isLocked());
	}

	@Test
	public void anAmazonAnswerArrivingAfterARestartStillHandsOverItsItem() throws Exception {
		Host host = new Host();
		// The pair saved by the first PendingStore is read by a second instance, as after a
		// restart. Completing r3 twice adds its 100 coins only once.
		PendingStore pending = new PendingStore();
		pending.putPair("r3", host.activity.getPackageName() + ".item3");
		pending.save();
		PendingStore restarted = new PendingStore();
		restarted.setListener(new AmazonBilling());
		int coins = GameMain.instance.arcadeSurvivalCoins;
		restarted.complete("r3", true);
		restarted.complete("r3", true);
		assertEquals(coins + 100, GameMain.instance.arcadeSurvivalCoins);
	}
}
