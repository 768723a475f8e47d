package com.jalrorel.sdk.android;

import java.util.Vector;

/** Messages such as earned achievements, shown one by one while no other screen is up. */
public class MessageQueue {
	/** The message showing now. */
	public static MessageScreen current;
	private static Vector texts = new Vector();

	public static void init() {
		texts.removeAllElements();
		current = null;
	}

	/** id is the screen that shows it: 11, MessageScreen. */
	public static void enqueue(String text, int id) {
		texts.addElement(text);
	}

	static void showNext() {
		if (!texts.isEmpty()) {
			current = new MessageScreen();
			current.showText((String) texts.elementAt(0));
			texts.removeElementAt(0);
			ScreenManager.setScreen(current);
		}
	}
}
