/*
 * Five shared instances serve as fixed difficulty constants, and the protected constructor limits
 * new instances to subclasses and this package.
 */
package com.jalrorel.sdk.android;

public class Difficulty {

	public final static Difficulty EASY = new Difficulty();
	public final static Difficulty NORMAL = new Difficulty();
	public final static Difficulty HARD = new Difficulty();
	public final static Difficulty EXPERT = new Difficulty();
	public final static Difficulty INSANE = new Difficulty();

	protected Difficulty() {
	}
}
