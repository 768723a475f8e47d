package com.jalrorel.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chain game's bonus effects: reverse wins over stop, stop over slow; the aim line. */
@RunWith(RobolectricTestRunner.class)
public class InputTest {

	@Test
	public void bonusEffectsSetTheChainsSpeed() {
		Input.clear();
		assertEquals(1f, Input.getScrollSpeed(), 0f);
		Input.setKey(10, 0);
		assertEquals(0.5f, Input.getScrollSpeed(), 0f);
		Input.setKey(11, 0);
		assertEquals(0f, Input.getScrollSpeed(), 0f);
		Input.setKey(9, 0);
		assertEquals(-1f, Input.getScrollSpeed(), 0f);
		assertFalse(Input.isHeld());
		Input.setKey(8, 0);
		assertTrue(Input.isHeld());
		Input.clear();
		assertEquals(1f, Input.getScrollSpeed(), 0f);
		assertFalse(Input.isHeld());
	}
}
