package com.jalrorel.sdk.android;

import java.security.MessageDigest;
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

	public static String getString(String name) {
		Object value = values.get(name);
		return value == null ? null : value.toString();
	}

	public static int getInt(String name, int fallback) {
		Object value = values.get(name);
		return value instanceof Integer ? ((Integer) value).intValue() : fallback;
	}

	/** The configuration as one object, for the code checks. */
	public static GameConfig instance() {
		return instance;
	}

	private static final GameConfig instance = new GameConfig();

	/** SHA-1 of the value's text, in hex. */
	public static String digest(Object value) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-1").digest(value.toString().getBytes("UTF-8"));
			StringBuffer hex = new StringBuffer();
			for (int i = 0; i < hash.length; i++) {
				hex.append(Integer.toHexString(0x100 | (hash[i] & 0xff)).substring(1));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}

	/** The texts of the dialogs' buttons: Android's own OK and Cancel. */
	public static final int positiveButtonTextId = android.R.string.ok;
	public static final int negativeButtonTextId = android.R.string.cancel;

	public static String getText(int id) {
		return AppCtrl.context.getString(id);
	}

	/** The texts can be shown in a language of Languages's list. */
	public static boolean isLanguageSupported() {
		return true;
	}
}
