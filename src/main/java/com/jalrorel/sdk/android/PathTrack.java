package com.jalrorel.sdk.android;

import java.util.Vector;

/**
 * The chain game's path: nodes in columns, each column a polyline that its chains follow. A tile
 * stands on the segment that starts at node frame, speed units along it.
 */
public class PathTrack {
	/** For each column, the node index of its lead-in node. */
	public Vector indices = new Vector();
	/** SpriteState per node. */
	public Vector nodes = new Vector();
	/** For each column, the node index of its type-3 point. */
	public Vector spares = new Vector();
	/** For each column, its length from the lead-in node to its last node (Float). */
	public Vector lengths = new Vector();

	/** Appends a node; a node of the same column as the previous one extends that column. */
	public void addNode(Point2D pos, int type, int column) {
		SpriteState node = new SpriteState(pos, type, column);
		SpriteState last = nodes.isEmpty() ? null : (SpriteState) nodes.lastElement();
		if (last != null && last.column == column) {
			float dx = pos.getX() - last.animation.getX();
			float dy = pos.getY() - last.animation.getY();
			float length = (float) Math.sqrt(dx * dx + dy * dy);
			last.angle = length;
			if (length > 0) {
				last.posX = dx / length;
				last.posY = dy / length;
			}
			node.posX = last.posX;
			node.posY = last.posY;
			node.alpha = last.alpha + length;
		}
		nodes.addElement(node);
		if (column < lengths.size()) {
			lengths.setElementAt(new Float(node.alpha), column);
		} else {
			lengths.addElement(new Float(node.alpha));
		}
	}

	/** Moves the tile extra units along its column and puts it there, facing along the path. */
	public void placeTile(GameSprite tile, float extra) {
		int frame = tile.frame;
		float distance = tile.speed + extra;
		SpriteState node = (SpriteState) nodes.elementAt(frame);
		while (distance >= node.angle && frame + 1 < nodes.size()
				&& ((SpriteState) nodes.elementAt(frame + 1)).column == node.column) {
			distance -= node.angle;
			node = (SpriteState) nodes.elementAt(++frame);
		}
		while (distance < 0 && frame > 0 && ((SpriteState) nodes.elementAt(frame - 1)).column == node.column) {
			node = (SpriteState) nodes.elementAt(--frame);
			distance += node.angle;
		}
		tile.frame = frame;
		tile.speed = distance;
		tile.originX = node.posX;
		tile.originY = node.posY;
		tile.setPosition(node.animation.getX() + node.posX * distance, node.animation.getY() + node.posY * distance);
	}

	public int getColumn(GameSprite tile) {
		return ((SpriteState) nodes.elementAt(tile.frame)).column;
	}

	/** The end of the column: where its chains leave the path. */
	public Point2D getPoint(int column) {
		Point2D point = null;
		for (int i = 0; i < nodes.size(); i++) {
			SpriteState node = (SpriteState) nodes.elementAt(i);
			if (node.column == column) {
				point = node.animation;
			}
		}
		return point;
	}
}
