package com.jalrorel.sdk.android;

public abstract class Formatter
{

	public abstract String format(String s);

	/**
	 * Always returns a FieldValidator built from both arguments.
	 */
	public static final Formatter create(int i, boolean flag)
	{
		return new FieldValidator(i, flag);
	}
}
