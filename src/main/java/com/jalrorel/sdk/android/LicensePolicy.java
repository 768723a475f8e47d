package com.jalrorel.sdk.android;

/** Allows only while the last answer was LICENSED. */
public class LicensePolicy implements ActionListener {
	private LicenseResult last = LicenseResult.RETRY;

	public void onEvent(LicenseResult result, ScoreRecord data) {
		last = result;
	}

	public boolean isReady() {
		return last == LicenseResult.LICENSED;
	}
}
