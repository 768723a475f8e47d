/*
 * Moves a Shot of size 576 from x 280 with direction (-20, 1) through two onHit steps of 1 and
 * checks the position and x direction its walls leave.
 */
package com.jalrorel.sdk.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A bubble shot's flight: it bounces off the side walls that its size sets. */
@RunWith(RobolectricTestRunner.class)
public class ShotTest {

	@Test
	public void aShotBouncesOffTheWallAndKeepsItsPace() {
		Shot shot = new Shot();
		shot.setSize(576);
		Point2D position = new Point2D(280, 0);
		Point2D direction = new Point2D(-20, 1);
		shot.onHit(1, position, direction);
		// 276 rather than the 260 of a plain move left by 20, and the x direction below has turned
		// to 20.
		assertEquals(276, position.getX(), 0.001);
		assertEquals(1, position.getY(), 0.001);
		assertEquals(20, direction.getX(), 0.001);
		shot.onHit(1, position, direction);
		assertEquals(256, position.getX(), 0.001);
	}
}
