/*
 * Base panel that paints a horizontal frame strip across its top from row 0 of its own skin, or
 * from row 0 of the shared default skin when it has none, and then draws its children through the
 * superclass. The strip is a left tile, a middle tile repeated under a clip, and a right tile
 * flush with the right edge; nothing is painted while the chosen row is null.
 */
package com.jalrorel.sdk.android;

public abstract class TiledPanel extends LayoutElement implements
    SizeListener, LayoutItem
{

  // =========================================================================
  // Static members
  // =========================================================================
  private static Tile[][] defaultSkin =
  {
      null, null, null
  };

  // =========================================================================
  // Static methods
  // =========================================================================
  public static void setDefaultSkin(Tile[][] skin)
  {
    // Shared by every panel that has no skin of its own; until this is called, its rows are null
    // and no strip is drawn.
    defaultSkin = skin;
  }

  // =========================================================================
  // Instance members
  // =========================================================================
  private Tile[][] skin = null;

  private boolean dirty = false;

  private int offset = 0;

  public TiledPanel(int width, int height)
  {
    super(width, height);
  }

  // =========================================================================
  // Instance methods
  // =========================================================================

  @Override
  public final void draw(AbstractGraphics g)
  {

    Tile[] fr;
    if (skin != null)
    {
      fr = skin[0];
    }
    else
    {
      fr = defaultSkin[0];
    }

    if (fr != null)
    {
      final int w1 = fr[0].getWidth();
      // The right tile's start; the middle span runs from w1 up to it.
      final int w2 = this.width - fr[2].getWidth();
      g.drawTile(fr[0], 0, 0);
      // repeat the middle tile between the two end tiles
      g.pushClip(w1, 0, w2 - w1, fr[0].getHeight());
      // The clip trims the last repeat; for example, with w1 8, w2 92 and a middle tile 20 wide,
      // tiles are drawn at 8, 28, 48, 68 and 88, and the last one is cut off at 92.
      for (int x = w1; x < w2; x += fr[1].getWidth()){
        g.drawTile(fr[1], x,0);
      }
      g.popClip();
      g.drawTile(fr[2], w2,0);
    }
    super.draw(g);
  }

  @Override
  public final void resize(int w, int h)
  {
    super.resize(w, h);
  }

  protected final void setSkin(Tile[][] sk)
  {
    // Overrides the default skin for this panel; passing null returns it to the shared default.
    skin = sk;

  }

  @Override
  public final boolean isSelectable()
  {
    return UiSettings.selectable;
  }

}
