package com.jalrorel.sdk.android;

/**
 * Checks a result before it is accepted.
 */
public interface Validator {
	/**
	 * @return <i>false</i> if the data is not valid
	 */
	boolean validate(int what, String requestId, String sku, long time, String signature);
}
