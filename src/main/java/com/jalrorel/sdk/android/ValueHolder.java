package com.jalrorel.sdk.android;

/** What the raw ObfuscatedInts are attached to. */
public class ValueHolder {
	public static ValueHolder shared = new ValueHolder();
}
