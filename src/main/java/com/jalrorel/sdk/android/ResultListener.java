package com.jalrorel.sdk.android;

public interface ResultListener {

	/**
	 * The single callback method, given the BaseView the result belongs to.
	 */
	public void onResult(BaseView itemQuery);

}
