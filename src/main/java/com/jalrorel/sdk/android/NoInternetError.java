/*
 * Response handler preset to ERROR_NO_INTERNET_CONNECTION whose valid and success callbacks do
 * nothing.
 */
package com.jalrorel.sdk.android;

public class NoInternetError extends ResponseHandler {
	public NoInternetError() {
		this.error = ResultCode.ERROR_NO_INTERNET_CONNECTION;
	}

	@Override
	public void onValid() {
	}

	@Override
	public void onSuccess() {
	}
}
