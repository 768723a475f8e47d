/*
 * Negative button handler. It clears inputResult so showInputDialog returns the default value,
 * then cancels the dialog and releases the waiting caller.
 */
package com.jalrorel.sdk.android;

import android.content.DialogInterface;

final class NegativeClickHandler implements DialogInterface.OnClickListener {
	private InputDialogTask parent;

	NegativeClickHandler(InputDialogTask parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		InputDialogHelper.inputResult = null;
		dialog.cancel();
		this.parent.owner.waiting = false;
	}
}
