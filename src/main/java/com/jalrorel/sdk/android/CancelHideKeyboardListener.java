/*
 * Cancel listener for the input dialog that hides the soft keyboard of the dialog's text field.
 * The task argument is accepted but not kept.
 */
package com.jalrorel.sdk.android;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class CancelHideKeyboardListener implements DialogInterface.OnCancelListener {
	private EditText editText;

	CancelHideKeyboardListener(InputDialogTask task, EditText editText) {
		this.editText = editText;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		InputMethodManager inputManager = (InputMethodManager)AppCtrl.context.getSystemService("input_method");
		inputManager.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
	}
}
