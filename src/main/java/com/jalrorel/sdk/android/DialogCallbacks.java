package com.jalrorel.sdk.android;

public interface DialogCallbacks
{

	/**
	 * Callbacks for a dialog's values being saved and its state being asked for.
	 */
	public abstract void onSaved();

	public abstract void onQuery();
}
