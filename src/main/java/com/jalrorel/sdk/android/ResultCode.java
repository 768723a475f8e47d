package com.jalrorel.sdk.android;

/** How a coin server reply ended. */
public enum ResultCode {
	NO_ERROR, ERROR_NO_INTERNET_CONNECTION, ERROR_INVALID_RESPONSE, ERROR_INVALID_RESPONSE_SIGNATURE, SERVER_RETURNED_ERROR, ERROR_OTHER
}
