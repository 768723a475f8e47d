/*
 * Single-method listener that receives one result as an untyped Object.
 */
package com.jalrorel.sdk.android;

public interface Callback {
	public void onResult(Object result);
}
