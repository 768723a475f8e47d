/*
 * Opens OfferWallActivity with a view intent and drives the WebViewClient installed on its WebView
 * directly, without loading any page. The first test follows the loading dialog and then the error
 * dialogs. The second feeds exit URLs that carry a status and an encoded link, then checks the
 * result code, the started activity, and whether the keepOpen extra stops the activity from
 * finishing.
 */
package com.jalrorel.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sponsorpay.sdk.android.publisher.OfferWallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The offer wall's page: loaded, failing to load, and left through its exit URL. */
@RunWith(RobolectricTestRunner.class)
public class OfferWallTest {

	/**
	 * setup runs the activity through create, start and resume, so its WebView and loading dialog
	 * exist before the test touches them.
	 */
	private OfferWallActivity open(boolean keepOpen) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:8080/offers")).putExtra("keepOpen", keepOpen);
		return Robolectric.buildActivity(OfferWallActivity.class, intent).setup().get();
	}

	/**
	 * Takes the WebView as the first child of the content view and reads its client through the
	 * shadow.
	 */
	private static WebViewClient client(OfferWallActivity wall) {
		return shadowOf((WebView) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0)).getWebViewClient();
	}

	@Test
	public void theLoadingDialogClosesWhenThePageIsThereAndALoadErrorSaysWhy() {
		OfferWallActivity wall = open(false);
		// OfferWallActivity.a returns the dialog the activity currently holds: the loading dialog
		// at first, null once the page has finished, and then the latest error dialog.
		AlertDialog loading = OfferWallActivity.a(wall);
		assertTrue(loading.isShowing());
		WebViewClient client = client(wall);
		client.onPageFinished(null, "http://127.0.0.1:8080/offers");
		assertFalse(loading.isShowing());
		assertNull(OfferWallActivity.a(wall));

		// A host-lookup error gives the no-connection message and a time-out gives the general
		// one. The negative button of the time-out dialog finishes the activity once the looper
		// has run.
		client.onReceivedError(null, WebViewClient.ERROR_HOST_LOOKUP, "", "");
		assertEquals(OfferWallMessage.ERROR_LOADING_OFFERWALL_NO_INTERNET_CONNECTION.name(), shadowOf(OfferWallActivity.a(wall)).getMessage());
		client.onReceivedError(null, WebViewClient.ERROR_TIMEOUT, "", "");
		AlertDialog error = OfferWallActivity.a(wall);
		assertEquals(OfferWallMessage.ERROR_LOADING_OFFERWALL.name(), shadowOf(error).getMessage());
		error.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(wall.isFinishing());
	}

	@Test
	public void theExitUrlSetsTheResultOpensItsLinkAndClosesUnlessKeptOpen() {
		OfferWallActivity wall = open(false);
		// Status 1 becomes the result code, and the decoded url parameter is started as an
		// activity. The method returns true, so the WebView does not load the exit URL itself.
		assertTrue(client(wall).shouldOverrideUrlLoading(null, "sponsorpay://exit?status=1&url=http%3A%2F%2F127.0.0.1%2Fapp"));
		assertEquals(1, shadowOf(wall).getResultCode());
		assertEquals("http://127.0.0.1/app", shadowOf(wall).getNextStartedActivity().getDataString());
		assertTrue(wall.isFinishing());

		OfferWallActivity kept = open(true);
		assertTrue(client(kept).shouldOverrideUrlLoading(null, "sponsorpay://exit?status=2&url=http%3A%2F%2F127.0.0.1%2Fapp"));
		// With keepOpen true the activity stays open. An ordinary http URL returns false and is
		// left for the WebView to load.
		assertFalse(kept.isFinishing());
		assertFalse(client(kept).shouldOverrideUrlLoading(null, "http://127.0.0.1/next"));
	}
}
