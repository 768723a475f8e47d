package com.jalrorel.sdk.android;

/**
 * OfferWallWebViewClient maps page load errors to the two ERROR_LOADING values.
 */
public enum OfferWallMessage {

    ERROR_DIALOG_TITLE,
    DISMISS_ERROR_DIALOG,
    GENERIC_ERROR,
    ERROR_LOADING_OFFERWALL,
    /**
     * Error message displayed when no Internet connection error occurs.
     */
    ERROR_LOADING_OFFERWALL_NO_INTERNET_CONNECTION,
    LOADING_INTERSTITIAL,
    /**
     * Messages displayed when loading the offer wall.
     */
    LOADING_OFFERWALL
}
