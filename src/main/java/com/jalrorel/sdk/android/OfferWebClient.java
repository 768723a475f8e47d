/*
 * Web view client that, on exit, passes the result code to the activity and opens any given url.
 */
package com.jalrorel.sdk.android;

import android.app.Activity;
import android.util.Log;

public class OfferWebClient extends SponsorPayWebViewClient {
	private Activity activity;
	private boolean keepOpen;

	public OfferWebClient(Activity activity, boolean keepOpen) {
		this.activity = activity;
		this.keepOpen = keepOpen;
	}

	@Override
	protected void onExit(int resultCode, String url) {
		boolean closeActivity = true;
		this.activity.setResult(resultCode);
		if(url != null) {
			if(this.keepOpen) {
				closeActivity = false;
			}

			openUrl(this.activity, url);
		}

		Log.i("OfferWebClient", "Should stay open: " + this.keepOpen + ", will close activity: " + closeActivity);
		// The activity is finished unless a url was opened while keepOpen is true. For example,
		// keepOpen true with a null url still finishes it.
		if(closeActivity) {
			this.activity.finish();
		}

	}
}
