package com.jalrorel.sdk.android;

/** The size of an ad banner, with its identifier. */
public class AdShape {
	public final int width;
	public final int height;
	public final String id;

	public AdShape(int width, int height, String id) {
		this.width = width;
		this.height = height;
		this.id = id;
	}
}
