package com.jalrorel.sdk.android;

import java.util.Hashtable;

/** The SDK's configuration values, by name. */
public class GameConfig {
	private static Hashtable values = new Hashtable();

	public static void put(String name, Object value) {
		values.put(name, value);
	}

	public static Object lookup(String name) {
		return values.get(name);
	}

	public static boolean getFlag(String name, boolean fallback) {
		Object value = values.get(name);
		return value instanceof Boolean ? ((Boolean) value).booleanValue() : fallback;
	}

	/** The texts can be shown in a language of PrefStore's list. */
	public static boolean isLanguageSupported() {
		return true;
	}
}
