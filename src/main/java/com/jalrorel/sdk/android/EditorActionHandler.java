/*
 * Handles the done action of the input dialog's text field. It stores the typed text as the dialog
 * result, hides the keyboard, cancels the shared dialog and clears the owner's waiting flag, which
 * releases the thread blocked in showInputDialog.
 */
package com.jalrorel.sdk.android;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

final class EditorActionHandler implements TextView.OnEditorActionListener {
	private InputDialogTask parent;
	private EditText editText;

	EditorActionHandler(InputDialogTask parent, EditText editText) {
		this.parent = parent;
		this.editText = editText;
	}

	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// 6 is the "done" editor action
		if(actionId == 6) {
			InputDialogHelper.inputResult = this.editText.getText().toString();
			InputMethodManager inputManager = (InputMethodManager)AppCtrl.context.getSystemService("input_method");
			inputManager.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
			InputDialogHelper.dialog.cancel();
			this.parent.owner.waiting = false;
		}

		// Returns false even after handling done, so the action is not marked as consumed.
		return false;
	}
}
