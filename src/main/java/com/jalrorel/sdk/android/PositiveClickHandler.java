/*
 * Positive button handler. It stores the field text as the result, cancels the dialog and releases
 * the waiting caller. Exceptions are swallowed.
 */
package com.jalrorel.sdk.android;

import android.content.DialogInterface;
import android.widget.EditText;

final class PositiveClickHandler implements DialogInterface.OnClickListener {
	private InputDialogTask parent;
	private EditText editText;

	PositiveClickHandler(InputDialogTask parent, EditText editText) {
		this.parent = parent;
		this.editText = editText;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			InputDialogHelper.inputResult = this.editText.getText().toString();
			dialog.cancel();
			this.parent.owner.waiting = false;
		} catch (Exception e) {
			;
		}

	}
}
