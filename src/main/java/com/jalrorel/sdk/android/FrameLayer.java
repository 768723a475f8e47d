/*
 * Layout element that draws a border along its vertical middle, with anchored frame pieces at the
 * left and right edges and a strip across the full width, and then draws its children through the
 * superclass.
 */
package com.jalrorel.sdk.android;

public final class FrameLayer extends LayoutElement
{
	
	
	  /**
	   * Creates a default border layer
	   * 
	   * @param width
	   * @param height
	   */
	  public FrameLayer(final int width, final int height)
	  {
	    super(width, height);
	  }

	  @Override
	  public final void draw(final AbstractGraphics g)
	  {
	    // Half the height by shift; for example, 25 gives 12.
	    final int midY = this.height >> 1;
	    Sprites.drawFrameAnchored(g, 0, midY, 1, 0, 10);
	    Sprites.drawFrameAnchored(g, this.width, midY, 2, 0, 6);
	    Sprites.tileHorizontal(g, 3, 0, 0, midY, this.width, 6);
	    
	    
	    super.draw(g);
	  }

	  @Override
	  public final boolean isSelectable()
	  {
	    return UiSettings.selectable;
	  }
}
