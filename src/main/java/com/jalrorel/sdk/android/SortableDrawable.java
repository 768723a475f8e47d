/*
 * Scene node drawn in ascending integer order: compareTo subtracts the other node's order from its
 * own.
 */
package com.jalrorel.sdk.android;

import javax.microedition.khronos.opengles.GL10;

public abstract class SortableDrawable extends SceneNode implements Comparable {
	protected int order;

	public int compareOrder(SortableDrawable drawable) {
		return getOrder() - drawable.getOrder();
	}

	protected abstract void draw(GL10 gl);

	@Override
	public int compareTo(Object other) {
		return compareOrder((SortableDrawable) other);
	}

	public void setPriority(int order) {
		this.order = order;
	}

	/**
	 * Depth and priority share the order field, so setting either one replaces the other.
	 */
	@Override
	public void setDepth(int depth) {
		setPriority(depth);
	}

	public int getOrder() {
		return this.order;
	}
}
