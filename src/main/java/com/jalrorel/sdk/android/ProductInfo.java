/*
 * Holder of public kind, title, description, url, size and path fields, all unset by default.
 */
package com.jalrorel.sdk.android;

public abstract class ProductInfo {
	public int kind = 0;
	public String title = null;
	public String description = null;
	public String url = null;
	public long size = 0L;
	public String path = null;

}
