package com.jalrorel.sdk.android;

import android.content.Context;

/** The languages of the texts, and the one chosen, kept in the app's settings. */
public class PrefStore {
	private static final String[] languages = {"English"};

	public static String[] getServerNames() {
		return languages;
	}

	public static int getSelectedServer() {
		return AppCtrl.context.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("language", 0);
	}

	public static void setSelectedServer(int index) {
		AppCtrl.context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt("language", index).commit();
	}
}
