/*
 * Tiled panel that, when constructed, adds one child TextElement built from the given wrapped
 * text.
 */
package com.jalrorel.sdk.android;

public abstract class TextPanel extends TiledPanel
{

  public TextPanel(int width, int height, WrappedText wrappedText)
  {
    super(width, height);
    TextElement wrapped = new TextElement(wrappedText);
    addChild(wrapped);

  }

}
