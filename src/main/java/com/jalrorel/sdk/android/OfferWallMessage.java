package com.jalrorel.sdk.android;

/** Why the offer wall could not be shown. */
public enum OfferWallMessage {
	ERROR_LOADING_OFFERWALL, ERROR_LOADING_OFFERWALL_NO_INTERNET_CONNECTION
}
