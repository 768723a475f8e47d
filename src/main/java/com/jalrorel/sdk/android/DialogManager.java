package com.jalrorel.sdk.android;

import android.app.AlertDialog;

import java.util.Hashtable;

/**
 * The SDK core's dialogs and code checks. The product's unlock codes are checked by its vendor, which this
 * program can't reach: every code is refused.
 */
public class DialogManager {
	/** The manager of the skinned dialogs. */
	static final DialogManager instance = new DialogManager();

	/** Closes the box. */
	void dismiss(LabelBox box) {
		box.onClose();
	}

	/** The SDK's alert that is showing. */
	static AlertDialog activeDialog;
	private static final Hashtable names = new Hashtable();
	private static final Hashtable codes = new Hashtable();

	static void registerName(GameConfig config, String name, String product) {
		names.put(product, name);
	}

	static void registerCode(GameConfig config, String code, String product) {
		codes.put(product, code);
	}

	/** 0 for a valid code; 1, refused. */
	static int validateCode(GameConfig config, String code, String product) {
		return 1;
	}
}
