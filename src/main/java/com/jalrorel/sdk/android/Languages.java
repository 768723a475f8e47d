package com.jalrorel.sdk.android;

import android.content.Context;

/** The languages whose text tables ship (see StringTable), and the one chosen, kept in the app's settings. */
public class Languages {
	private static final String[] languages = {"English", "Deutsch"};
	/** The texts of the SDK's forms. */
	public static final String KEY_INPUT_ERROR = "T_INPUT_ERROR";
	public static final String KEY_OK = "T_OK";

	/** The text or setting under key, null when there is none. */
	public static String getString(String key) {
		return StringTable.getString(key, null);
	}

	public static String[] getNames() {
		return languages;
	}

	public static int getSelected() {
		return AppCtrl.context.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("language", 0);
	}

	public static void setSelected(int index) {
		AppCtrl.context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt("language", index).commit();
		StringTable.load();
	}
}
