package com.jalrorel.sdk.android;

import java.util.Random;

public class MathUtil {
	private static final Random random = new Random();

	/** A float in [0, range). */
	public static float random(float range) {
		return random.nextFloat() * range;
	}

	/** An int in [0, n). */
	public static int randomInt(int n) {
		return random.nextInt(n);
	}

	/** Layout offsets are given in world units already: 480 to the screen's height. */
	public static float scale(float units) {
		return units;
	}
}
