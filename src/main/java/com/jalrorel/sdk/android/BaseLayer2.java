package com.jalrorel.sdk.android;

public abstract class BaseLayer2 extends TiledPanel
{

  /**
   * The wrapped text becomes the only child added here; the tiled top strip comes from TiledPanel.
   */
  public BaseLayer2(int width, int height, WrappedText wrappedText)
  {
    super(width, height);
    TextElement wrapped = new TextElement(wrappedText);
    addChild(wrapped);

  }

}
