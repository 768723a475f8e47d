/*
 * Cancels the clicked dialog and clears DialogManager's record of the active alert.
 */
package com.jalrorel.sdk.android;

import android.content.DialogInterface;

/** The alert's button closes it. */
class DialogCancelListener implements DialogInterface.OnClickListener {
	DialogCancelListener(AlertDialogTask task) {
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		DialogManager.activeDialog = null;
	}
}
