package com.jalrorel.sdk.android;

/** 
 * Listener for {@link Screen} events.
 */
public interface ScreenListener {
	
	/**
	 * Unlike the other callbacks, this one receives no Screen.
	 */
	public void onUpdate();

	/**
	 * @param object
	 *            the {@link Screen} concerned
	 */
	public void onSelect(Screen object);

	/**
	 * @param object
	 *            the {@link Screen} concerned
	 * @param offsetX
	 *            the x-offset
	 * @param offsetY
	 *            the y-offset
	 */
	public void onDrag(Screen object, int offsetX, int offsetY);

}
