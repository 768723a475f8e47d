package com.jalrorel.sdk.android;

/** The J2ME command listener: a screen's command was chosen. */
public interface CommandListener {
	void onChoice(GameCommand command, BaseComponent screen);
}
