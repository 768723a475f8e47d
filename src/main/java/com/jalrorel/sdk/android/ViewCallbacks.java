/*
 * Declares callbacks for a view being shown, being hidden and receiving a DialogResult event.
 */
package com.jalrorel.sdk.android;

public interface ViewCallbacks
{
	
	public abstract void onShow();

	public abstract void onEvent(DialogResult eventType);

	public abstract void onHide();
}
