package com.jalrorel.sdk.android;

/** A picture that the skinned dialogs draw: its image, or what a subclass draws. */
public class Tile {
	protected Image delegate;

	/** A tile with a new, empty image to draw into. */
	public static Tile create(int width, int height) {
		Tile tile = new Tile();
		tile.delegate = Image.create(Math.max(width, 1), Math.max(height, 1));
		return tile;
	}

	public Image getImage() {
		return delegate;
	}

	public int getWidth() {
		return delegate.getWidth();
	}

	public int getHeight() {
		return delegate.getHeight();
	}

	public void draw(AbstractGraphics g, int x, int y, int anchor) {
		g.drawImage(delegate, x, y, anchor);
	}
}
