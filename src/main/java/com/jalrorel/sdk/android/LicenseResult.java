/*
 * Three outcomes of a license check: licensed, not licensed, retry.
 */
package com.jalrorel.sdk.android;

public enum LicenseResult {
	LICENSED,
	NOT_LICENSED,
	RETRY,
}
