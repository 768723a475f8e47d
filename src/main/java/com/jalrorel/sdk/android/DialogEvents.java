package com.jalrorel.sdk.android;

/**
 * What the skinned dialogs report: the options of a submitted box, or null when it was cancelled,
 * go to the listener once the box is closed. A field's error is shown in an alert.
 */
public class DialogEvents {
	/** Told of the box's result; cleared once told. */
	public static Callback listener;
	private static Option[] result;

	static void submit(int id, Option[] options) {
		result = options;
	}

	static void cancel(int id) {
		result = null;
	}

	static void close(int id) {
		Callback told = listener;
		listener = null;
		if (told != null) {
			told.onResult(result);
		}
		result = null;
	}

	static void showMessage(String fieldLabel, String error) {
		AppCtrl.context.runOnUiThread(new AlertDialogTask(fieldLabel, error, GameConfig.getText(GameConfig.positiveButtonTextId)));
	}
}
