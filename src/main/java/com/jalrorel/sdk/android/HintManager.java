package com.jalrorel.sdk.android;

/** The hints of the first levels, each shown once per profile. */
public class HintManager {
	/** Saved with the profile: its length is part of the save layout. */
	public static boolean[] hintShown = new boolean[11];

	public static void showHint(int id) {
		if (!hintShown[id] && GameMain.instance.hintsEnabled) {
			hintShown[id] = true;
			MessageQueue.enqueue(BitmapFont.localize("T_HINT_" + id), 11);
		}
	}
}
