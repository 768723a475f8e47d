package com.jalrorel.sdk.android;

public final class StackLayout extends LayoutElement
{

	// always builds a vertical, regular layout of the given width
	public StackLayout(int x, int y, int width, int height, int direction)
	{
        // Position, height and direction are ignored: vertical, mode 0, starting at zero height.
        this(0, 0, width, 0, 1, 0);
	}

    public StackLayout(int x, int y, int width, int height, int direction, int mode)
    {
        super(width, height);
        setPosition(x, y);
        this.direction = direction;
        this.mode = mode;
    }

	/**
	 * Re-adds every child. Direction 0 splits the width evenly. Direction 1 gives full width and
	 * steps y by height / child count. With no child there is nothing to lay out.
	 */
	private void relayout()
	{
		LayoutElement children[] = getChildren();
		if (children.length == 0)
			return;
		removeAllChildren();
		int cellWidth = width / children.length;
		int cellHeight = height / children.length;
		int y = 0;
		int x = 0;
		for (int index = 0; index < children.length; index++)
		{
			if (direction == 0)
				children[index].resize(cellWidth, children[index].height);
			else
			if (direction == 1)
				children[index].resize(width, children[index].height);
			children[index].setPosition(x, y);
			if (direction == 0)
				x += cellWidth;
			else
			if (direction == 1)
				y += cellHeight;
			super.addChild(children[index]);
		}

		getChildren();
	}

	@Override
	public final void addChild(LayoutElement layoutElement)
	{
		super.addChild(layoutElement);
		// Mode 0 appends the child at the current end and grows along that axis; mode 1 lays out
		// all children again.
		if (mode == 0)
		{
			if (direction == 0)
			{
				layoutElement.setPosition(width, layoutElement.getY());
				width += layoutElement.getWidth();
            } else if (direction == 1) {
                layoutElement.setPosition(layoutElement.getX(), height);
                height += layoutElement.getHeight();
            }
		} else if (mode == 1)
		{
			relayout();
        }
	}

	@Override
	public final void resize(int i, int j)
	{
		// Only mode 1 accepts a new size; mode 0 ignores resize.
		if (mode == 1)
		{
			super.resize(i, j);
			relayout();
		}
	}

	@Override
	public final boolean isSelectable()
	{
        return style.selectable;
	}

	@Override
	public final String toString()
	{
		return "layout" + mode;
	}

	private int direction;
	private int mode;
}
