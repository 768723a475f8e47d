package com.jalrorel.sdk.android;

/**
 * Action bound to a dialog button; execute runs it, isDone is queried on its own.
 */
public interface Command
{
	public boolean execute();
    boolean isDone();

	/** An empty grid of rows by columns commands, row after row. */
	static Command[] createArray(int rows, int columns)
	{
		return new Command[rows * columns];
	}
}
