package com.jalrorel.sdk.android;

/** Stands in for an image that is still loading: draws nothing. */
public class PlaceholderTile extends Tile {
	public void draw(AbstractGraphics g, int x, int y, int anchor) {
	}
}
