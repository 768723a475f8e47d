package com.jalrorel.sdk.android;

/**
 * Drawable item with a position and a selectable flag.
 */
public interface LayoutItem
{
	public void draw(AbstractGraphics graphics);
    boolean isSelectable();
	public int getX();
	public int getY();
}
