/*
 * Checks BonusEffects' static state: getScrollSpeed follows the strongest active effect, effect 8
 * only turns on the aim line, and clear resets both the speed and the aim line.
 */
package com.jalrorel.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chain game's bonus effects: reverse wins over stop, stop over slow; the aim line. */
@RunWith(RobolectricTestRunner.class)
public class BonusEffectsTest {

	@Test
	public void bonusEffectsSetTheChainsSpeed() {
		// Clearing first keeps the static state left by other tests from leaking in, so the normal
		// speed 1 is the baseline.
		BonusEffects.clear();
		assertEquals(1f, BonusEffects.getScrollSpeed(), 0f);
		// The effects stack without clearing in between. 10 gives 0.5, adding 11 gives 0, and
		// adding 9 gives -1 even with the other two still active.
		BonusEffects.start(10, 0);
		assertEquals(0.5f, BonusEffects.getScrollSpeed(), 0f);
		BonusEffects.start(11, 0);
		assertEquals(0f, BonusEffects.getScrollSpeed(), 0f);
		BonusEffects.start(9, 0);
		assertEquals(-1f, BonusEffects.getScrollSpeed(), 0f);
		assertFalse(BonusEffects.isAimLineShowing());
		BonusEffects.start(8, 0);
		assertTrue(BonusEffects.isAimLineShowing());
		BonusEffects.clear();
		assertEquals(1f, BonusEffects.getScrollSpeed(), 0f);
		assertFalse(BonusEffects.isAimLineShowing());
	}
}
