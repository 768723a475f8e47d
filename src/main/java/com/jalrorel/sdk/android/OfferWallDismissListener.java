package com.jalrorel.sdk.android;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sponsorpay.sdk.android.publisher.OfferWallActivity;

public class OfferWallDismissListener implements android.content.DialogInterface.OnClickListener {
	final OfferWallActivity activity;

	public OfferWallDismissListener(OfferWallActivity activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Every button does the same thing because which is ignored. The dialog is dismissed, a is
		// called with null, and the activity finishes.
		dialog.dismiss();
		OfferWallActivity.a(activity, (AlertDialog) null);
		activity.finish();
	}
}
