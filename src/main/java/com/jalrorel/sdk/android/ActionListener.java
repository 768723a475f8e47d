/*
 * Callback interface that delivers a LicenseResult with a ScoreRecord and can be asked whether it
 * is ready.
 */
package com.jalrorel.sdk.android;

public interface ActionListener {
	public void onEvent(LicenseResult e, ScoreRecord vt);
	public boolean isReady();
}
