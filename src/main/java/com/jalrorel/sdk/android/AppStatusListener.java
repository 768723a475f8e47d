package com.jalrorel.sdk.android;

/** Stops and restarts the SDK's GL drawing with the app. */
public class AppStatusListener {
	void onPause() {
		GlGraphics.pauseRender();
	}

	void onResume() {
		GlGraphics.resumeRender();
	}
}
