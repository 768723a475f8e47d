package com.jalrorel.sdk.android;

public interface ResultListener {

	/**
	 * The single callback method, given the OfferWallItem the result belongs to.
	 */
	public void onResult(OfferWallItem itemQuery);

}
