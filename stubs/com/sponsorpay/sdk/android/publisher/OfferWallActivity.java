package com.sponsorpay.sdk.android.publisher;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.webkit.WebView;

import com.jalrorel.sdk.android.OfferWallDismissListener;
import com.jalrorel.sdk.android.OfferWallMessage;
import com.jalrorel.sdk.android.OfferWallWebViewClient;

/**
 * Stand-in for the offer network's offer wall activity, an outside service: it shows the page of
 * its intent's URL in a WebView driven by the SDK's OfferWallWebViewClient, with a loading dialog
 * until the page is there, and an error dialog when it can't be loaded.
 */
public class OfferWallActivity extends Activity {
	private AlertDialog dialog;

	public static AlertDialog a(OfferWallActivity activity) {
		return activity.dialog;
	}

	public static void a(OfferWallActivity activity, AlertDialog dialog) {
		activity.dialog = dialog;
	}

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		WebView view = new WebView(this);
		view.setWebViewClient(new OfferWallWebViewClient(this, this, getIntent().getBooleanExtra("keepOpen", false)));
		setContentView(view);
		dialog = new AlertDialog.Builder(this).setMessage("Loading...").show();
		view.loadUrl(getIntent().getDataString());
	}

	public void a(OfferWallMessage message) {
		dialog = new AlertDialog.Builder(this).setMessage(message.name())
				.setNegativeButton("OK", new OfferWallDismissListener(this)).show();
	}
}
