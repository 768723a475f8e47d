/*
 * WebViewClient that catches links starting with the exit prefix checked below and passes them to
 * the subclass through onExit. Before the call it parses the status and url query parameters.
 * Other links load in the WebView as usual. openUrl hands a URL to whichever activity handles
 * ACTION_VIEW.
 */
package com.jalrorel.sdk.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Detects sponsor pay exit URLs and opens URLs with the regular Android web browser
 *
 */
public abstract class SponsorPayWebViewClient extends WebViewClient {
    protected abstract void onExit(int status, String url);

    protected boolean openUrl(Activity activity, String url) {
        if(url == null)
            return false;

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView v, String url) {
        // Returning true stops the WebView from loading the exit link itself.
        if (url.startsWith("sponsorpay://exit")) {
            onExit(extractStatus(url), extractUrl(url));
            return true;
        }
        return false;
    }

    protected static String extractUrl(String url) {
        Uri uri = Uri.parse(url);
        String urlArg = uri.getQueryParameter("url");

        return  (urlArg != null ) ? Uri.decode(urlArg) : null;
    }

    protected static int extractStatus(String url) {
        Uri uri = Uri.parse(url);
        String statusArg = uri.getQueryParameter("status");

        // A missing status gives -10; a non-numeric one throws NumberFormatException.
        return  (statusArg != null ) ? Integer.parseInt(statusArg) : -10;
    }
}
