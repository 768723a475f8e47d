package com.jalrorel.sdk.android;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sponsorpay.sdk.android.publisher.OfferWallActivity;

/**
 * Customization of the {@link android.webkit.WebViewClient} class to consistently handle errors
 * that occur while trying to load the offer wall web page.
 */
public class OfferWallWebViewClient extends OfferWebClient {

	final OfferWallActivity offerWall;

	public OfferWallWebViewClient(OfferWallActivity activity, Activity mainActivity, boolean isFullscreen)
	{
		super(mainActivity,isFullscreen);
		offerWall    = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Runs only when OfferWallActivity.a returns non-null. The result is dismissed before the
		// base class handles the finished page.
		if (OfferWallActivity.a(offerWall) != null)
		{
			OfferWallActivity.a(offerWall).dismiss();
			OfferWallActivity.a(offerWall, null);
		}
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		OfferWallMessage errorMessage;
		// Host lookup and I/O failures are reported as a missing Internet connection. Every other
		// WebView error code gets the generic load message.
		switch (errorCode) {
		case WebViewClient.ERROR_HOST_LOOKUP:
		case WebViewClient.ERROR_IO:
			errorMessage = OfferWallMessage.ERROR_LOADING_OFFERWALL_NO_INTERNET_CONNECTION;
			break;
		default:
			errorMessage = OfferWallMessage.ERROR_LOADING_OFFERWALL;
			break;
		}
		offerWall.a(errorMessage);
	}

}
