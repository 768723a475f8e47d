package com.jalrorel.sdk.android;

/** A vibration: off and on times in ms. */
public enum HapticPattern {
	CLICK(new long[] {0, 20});

	final long[] timings;

	HapticPattern(long[] timings) {
		this.timings = timings;
	}
}
