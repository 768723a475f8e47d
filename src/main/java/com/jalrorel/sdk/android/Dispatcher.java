package com.jalrorel.sdk.android;

/** The SDK's events to the game. */
public class Dispatcher {
	/** Event 8: there is no profile yet; the first one is made. */
	public static void dispatch(byte event, Object data) {
		if (event == 8) {
			SessionRegistry.addEntry("PLAYER");
		}
	}
}
