package com.jalrorel.game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): runs the game from MainActivity, then taps the pixels given as
 * -Dtaps="x,y x,y ...", or "back" for the back key, printing the scene and screen after each step.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Host host = new Host();
		host.frames(100);
		System.out.println("started: " + host.state());
		host.frames(2500);
		host.frames(1200);
		System.out.println("after the splash: " + host.state());
		String taps = System.getProperty("taps", "").trim();
		for (String tap : taps.isEmpty() ? new String[0] : taps.split("\\s+")) {
			if (tap.equals("back")) {
				host.back();
			} else {
				String[] xy = tap.split(",");
				host.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			}
			host.frames(1200);
			System.out.println("tap " + tap + ": " + host.state());
		}
	}
}
