/*
 * Single-method callback: implementers receive each ListenerEvent through handle.
 */
package com.jalrorel.sdk.android;

public interface Listener2
{
	public void handle( ListenerEvent e );
}
