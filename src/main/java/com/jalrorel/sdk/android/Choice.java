package com.jalrorel.sdk.android;

/** The J2ME command listener: a screen's command was chosen. */
public interface Choice {
	void onChoice(GameCommand command, BaseComponent screen);
}
