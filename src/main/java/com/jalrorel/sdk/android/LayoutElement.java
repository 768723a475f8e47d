package com.jalrorel.sdk.android;

import java.util.Vector;

/**
 * An element of the skinned dialogs, drawn on a Graphics: a size, a position in its parent and
 * children drawn at theirs, moved up by the style's scroll offset.
 */
public abstract class LayoutElement implements LayoutItem, SizeListener {
	protected int width;
	protected int height;
	private int x;
	private int y;
	private final Vector children = new Vector();
	public LayoutStyle style = new LayoutStyle();

	public LayoutElement() {
	}

	public LayoutElement(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setStyle(LayoutStyle style) {
		this.style = style;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/** Places the element's anchor point (J2ME anchors: 1 centre, 8 right, 2 middle, 32 bottom) at x, y. */
	public void setPosition(int x, int y, int anchor) {
		setPosition(x - ((anchor & 1) != 0 ? getWidth() / 2 : (anchor & 8) != 0 ? getWidth() : 0),
				y - ((anchor & 2) != 0 ? getHeight() / 2 : (anchor & 32) != 0 ? getHeight() : 0));
	}

	public void addChild(LayoutElement child) {
		children.addElement(child);
	}

	public LayoutElement[] getChildren() {
		LayoutElement[] array = new LayoutElement[children.size()];
		children.copyInto(array);
		return array;
	}

	public void removeAllChildren() {
		children.removeAllElements();
	}

	public void draw(AbstractGraphics g) {
		for (int i = 0; i < children.size(); i++) {
			LayoutElement child = (LayoutElement) children.elementAt(i);
			g.translate(child.getX(), child.getY() + style.offsetY);
			child.draw(g);
			g.translate(-child.getX(), -child.getY() - style.offsetY);
		}
	}

	public void resize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void setSize(int width, int height) {
		resize(width, height);
	}

	public void onResize(int width, int height) {
	}

	/** Hands the event to the last child under its point, in the child's own coordinates. */
	public boolean handleEvent(TouchEvent event) {
		for (int i = children.size() - 1; i >= 0; i--) {
			LayoutElement child = (LayoutElement) children.elementAt(i);
			int childY = child.getY() + style.offsetY;
			if (event.type == 5 || OwnerPainter.containsPoint(event.x, event.y, child.getX(), childY, child.getWidth(), child.getHeight())) {
				event.x -= child.getX();
				event.y -= childY;
				boolean handled = child.handleEvent(event);
				event.x += child.getX();
				event.y += childY;
				if (handled || event.type != 5) {
					return handled;
				}
			}
		}
		return false;
	}

	public boolean isSelectable() {
		return style.selectable;
	}

	/** Visits the children. */
	public void accept(ViewListener listener) {
		for (int i = 0; i < children.size(); i++) {
			((LayoutElement) children.elementAt(i)).accept(listener);
		}
	}

	/** The dialog was closed. */
	public void onClose() {
	}
}
