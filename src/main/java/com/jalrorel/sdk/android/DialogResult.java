package com.jalrorel.sdk.android;

/** How a dialog ends, as DialogEvents is told: submitted, cancelled or closed. */
public enum DialogResult {
	SUBMIT, CANCEL, CLOSE
}
