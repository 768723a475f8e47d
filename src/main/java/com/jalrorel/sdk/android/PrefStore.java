package com.jalrorel.sdk.android;

/** The languages of the texts, and the one chosen. */
public class PrefStore {
	private static final String[] languages = {"English"};
	private static int selected;

	public static String[] getServerNames() {
		return languages;
	}

	public static int getSelectedServer() {
		return selected;
	}

	public static void setSelectedServer(int index) {
		selected = index;
	}
}
