package com.jalrorel.sdk.android;

/**
 * Frame, object type, origin and position are all fixed at construction.
 */
public class PositionedSprite extends GameSprite {
	/** How many chain tiles the ball destroyed, and the last of them. */
	public int hitCount;
	public GameSprite trail;

	public PositionedSprite(int frameId, int objectType, float ox, float oy,
			float x, float y) {
		setAnimType(frameId);
		this.objectType = objectType;
		originX = ox;
		originY = oy;
		this.x = x;
		this.y = y;
	}

	public PositionedSprite
			(int frameId, int type, float ox, float oy, Point2D position) {
		setAnimType(frameId);
		objectType = type;
		originX = ox;
		originY = oy;
		// Coordinates are copied, so later changes to position do not move the sprite.
		x = position.getX();
		y = position.getY();
	}
	
}
