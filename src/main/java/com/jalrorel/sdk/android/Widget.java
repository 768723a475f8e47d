package com.jalrorel.sdk.android;

/** An open SDK dialog: finish closes it. */
public interface Widget {
	void finish();
}
