package com.jalrorel.sdk.android;

import android.app.AlertDialog;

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
	/** The vendor's check would keep the name and code; nothing here checks them. */
	static void registerName(GameConfig config, String name, String product) {
	}

	static void registerCode(GameConfig config, String code, String product) {
	}

	/** 0 for a valid code; 1, refused. */
	static int validateCode(GameConfig config, String code, String product) {
		return 1;
	}
}
