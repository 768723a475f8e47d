package com.jalrorel.sdk.android;

import android.app.AlertDialog;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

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

	/** The reports of the SDK core's dialogs (StateHandler), and the state that each leaves. */
	static final String shownMessage = "shown", eventMessage = "event ", hiddenMessage = "hidden ";
	static final int stateShown = 1, stateEvent = 2, stateHidden = 3;
	static int state;
	/** The values that the dialogs saved, by key; the last one saved. */
	static final Map values = new HashMap();
	static String savedKey, savedValue;
	/** The product whose state in the store a query reports. */
	static final GameSettings.Product store = GameSettings.productInfo;

	/** A dialog shows: no state yet. */
	static void prepare() {
		state = 0;
	}

	/** The core's channel isn't in this program: the report goes to the log. */
	static void report(String message) {
		Log.i("DialogManager", message);
	}
}
