package com.jalrorel.sdk.android;

/**
 * Action bound to a dialog button; execute runs it, isDone is queried on its own.
 */
public interface Command
{
	public boolean execute();
    boolean isDone();
}
